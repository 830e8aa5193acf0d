/*
 * Shows a Flutter module as a fragment over the host activity's content, using a cached engine,
 * and routes Dart requests to Lua handlers with asynchronous replies. The constructor binds two
 * channels on that engine: the module channel handled here and a common channel handled by
 * FlutterCommonHandler. Each callLuaHandler call gets a serial number, and its Result is parked in
 * a map. Lua later answers through notifyDartMethodChannelResult, which completes the parked
 * Result on the UI thread. Module arguments are set statically and pushed to Dart on the first
 * resume after creation or after onDestroy.
 */
package com.zenvanor.functions;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoria.mslict.mslict;
import com.calvoria.quantum.R;
import com.zenvanor.bridge.ZenvaNor;
import com.zenvanor.modules.LBMFlutterMod;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterModFragment extends FlutterFragment implements MethodChannel.MethodCallHandler {
    /**
     * Built lazily by getInstance and never cleared here, so the same fragment object is reused
     * across adds and removes.
     */
    static FlutterModFragment _instance;
    private static List _modArgs;
    private static final String FlutterMod_Channel = "com.calvoria.fluttermod_channel";
    private static final String FlutterMod_COMMON_CHANNEL = "com.calvoria.quantum.common_channel";
    private static final String FlutterMod_Fragment = "fluttermod_fragment";
    private MethodChannel _flutterModChannel;
    private MethodChannel _commonChannel;
    private static final String TAG = LBMFlutterMod.class.getSimpleName();
    private boolean _flutterSettled = false;
    private boolean _attached = false;
    /**
     * Pairs a pending Dart Result with the serial number that keys it in _cachedLuaHandlerCalls.
     */
    static class LuaHandlerCall {
        /**
         * A counter shared by all calls and starting at 1, so serials increase across every
         * fragment instance.
         */
        private static int _luaHandlerCallSn = 1;
        private int _sn;
        private String _luaMethod;
        private MethodChannel.Result _result;
        public LuaHandlerCall(String luaMethod, MethodChannel.Result result) {
            _sn = _luaHandlerCallSn++;
            _luaMethod = luaMethod;
            _result = result;
        }

        public int getCallSn() {
            return _sn;
        }

        public MethodChannel.Result result() {
            return _result;
        }
    };
    /**
     * Pending calls keyed by serial. An entry leaves when Lua answers it or when the dispatch
     * fails.
     */
    private Map<Integer, LuaHandlerCall> _cachedLuaHandlerCalls = new HashMap<>();
    public static FlutterModFragment getInstance() {
        if (_instance == null) {
            // The engine must already be in FlutterEngineCache under
            // LBMFlutterMod.flutterModEngineId, because the constructor reads it.
            _instance = new CachedEngineFragmentBuilder(FlutterModFragment.class, LBMFlutterMod.flutterModEngineId).build();
        }
        return _instance;
    }
    public FlutterModFragment() {
        // The cached engine is used directly, so it has to be registered before this fragment is
        // constructed.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(LBMFlutterMod.flutterModEngineId);
        _flutterModChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), FlutterMod_Channel);
        _flutterModChannel.setMethodCallHandler(this);
        _commonChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), FlutterMod_COMMON_CHANNEL);
        _commonChannel.setMethodCallHandler(new FlutterCommonHandler());
    }

    public static void setFlutterModArguments(List args) {
        _modArgs = args;
    }

    /**
     * Adds this fragment over android.R.id.content only when no fragment with the tag is present.
     * It returns true either way.
     */
    public boolean addFragmentIfNeeded() {
        FragmentManager fm = mslict.getMslIctInstance().getSupportFragmentManager();
        if (fm.findFragmentByTag(FlutterMod_Fragment) == null) {
            FragmentTransaction tr = fm.beginTransaction();
            tr.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
            tr.add(android.R.id.content, this, FlutterMod_Fragment).commit();
        }

        return true;
    }

    public void setFlutterLanguage(String lang) {
        _flutterModChannel.invokeMethod("setFlutterLanguage", lang);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: _flutterSettled=" + _flutterSettled);
        // The flag limits the argument push to the first resume. onDestroy clears it, so a
        // re-created fragment pushes the arguments again.
        if (_flutterSettled == false) {
            _flutterSettled = true;
            _flutterModChannel.invokeMethod("setFlutterModArguments", _modArgs);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: _flutterSettled=" + _flutterSettled);
        _flutterSettled = false;
    }

    public boolean isFragmentShowed() {
        FragmentManager fmgr = mslict.getMslIctInstance().getSupportFragmentManager();
        return fmgr.findFragmentByTag(FlutterMod_Fragment) != null;
    }

    /**
     * An unknown or already answered serial is ignored, so each Result completes at most once; if
     * serial 5 is answered twice, the second call finds no entry and returns. The reply is posted
     * to the UI thread because Flutter results are delivered there.
     */
    public void notifyDartMethodChannelResult(int callSn, Map result) {
        LuaHandlerCall call = _cachedLuaHandlerCalls.remove(callSn);
        if (call == null) {
            return;
        }

        LBMFlutterMod.getInstance().getActivity().runOnUiThread(() -> {
            call.result().success(result);
        });
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d(TAG, "onMethodCall: " + call.method + "," + call.arguments);
        if (call.method.equals("callLuaHandler")) {
            if (call.arguments instanceof List == false) {
                String msg = "callLuaHandler argument need List(passed from dart), got " + call.arguments.getClass();
                Log.e(TAG, msg);
                result.error(TAG, msg, null);
                // The error is reported to Dart before the exception is thrown.
                throw new RuntimeException(msg);
            }

            List args = (List) call.arguments;
            // Dart must send exactly a method name and a parameter map, for example ["name", {}].
            if (args.size() != 2 || !(args.get(0) instanceof String) || !(args.get(1) instanceof Map) ) {
                String msg = "callLuaHandler argument need [String, Map], got " + args;
                Log.e(TAG, msg);
                result.error(TAG, msg, null);
                throw new RuntimeException(msg);
            }
            String luaMethod = (String)args.get(0);
            LuaHandlerCall luaHandlerCall = new LuaHandlerCall(luaMethod, result); /*设置异步返回 */
            _cachedLuaHandlerCalls.put(luaHandlerCall.getCallSn(), luaHandlerCall);
            // Putting the serial in front means Lua receives [serial, method name, map]. This
            // changes the list object Dart sent.
            args.add(0, luaHandlerCall.getCallSn());
            // Dispatches to the handler number stored at index 1 of the module arguments. When
            // dispatch fails, the pending entry is dropped at once and Dart gets an error instead.
            if (!ZenvaNor.CallLuaHandler(handlerSnInFlutterMod(), args.toArray(new Object[0]), null)) {
                _cachedLuaHandlerCalls.remove(luaHandlerCall.getCallSn()); /* 不成功无需异步回调 */
                result.error("FlutterModFragment error", "call ZenvaNor.CallLuaHandler failed.", null);
            }
        } else if (call.method.equals("closeFlutterPage")) { //关闭当前页面
            FragmentManager manager = mslict.getMslIctInstance().getSupportFragmentManager();
            FragmentTransaction tr = manager.beginTransaction();
            tr.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
            // Removal uses the same animations as adding. The static instance stays set for the
            // next getInstance call.
            tr.remove(this).commit();
        } else {
            Log.e(TAG, "Unsupported method: " + call.method);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _attached = true;
    }

    @Override
    public void onDetach() {
        _attached = false;
        super.onDetach();
    }

    @Override
    public void onBackPressed() {
    }

    public boolean isFragmentAttached() {
        return _attached;
    }

    /**
     * Unlike the activity, the handler number is read from index 1. It returns 0 when the
     * arguments are null, have fewer than 3 items, or hold a non-Integer at index 1.
     */
    private int handlerSnInFlutterMod() {
        if (_modArgs == null || _modArgs.size() < 3 || !(_modArgs.get(1) instanceof Integer)) {
            return 0;
        }
        return (Integer)_modArgs.get(1);
    }
}
