/*
 * Hosts a Flutter screen as an activity and forwards its Lua handler requests through ZenvaNor.
 * Arguments are stored statically by setFlutterModArguments before the activity starts. They are
 * then pushed to Dart on every onStart over a channel that is rebuilt each time. A callLuaHandler
 * request from Dart is passed on whole, with its first element as the handler number.
 */
package com.zenvanor.functions;

import android.util.Log;

import com.zenvanor.bridge.ZenvaNor;
import com.zenvanor.modules.LBMFlutterMod;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class FlutterModActivity extends FlutterActivity implements MethodChannel.MethodCallHandler {
    /**
     * Set in the constructor, so it points at the most recently constructed activity; nothing here
     * clears it.
     */
    static FlutterModActivity _instance;
    private static List _modArgs;
    private static final String FlutterMod_CHANNEL = "com.calvoria.fluttermod_channel";
    public MethodChannel flutterModChannel;
    static final String TAG = LBMFlutterMod.class.getSimpleName();

    public static void setFlutterModArguments(List args) {
        _modArgs = args;
    }

    public FlutterModActivity() {
        _instance = this;
    }
    public static FlutterModActivity getInstance() {
        return _instance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        flutterModChannel = new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), FlutterMod_CHANNEL);
        flutterModChannel.setMethodCallHandler(this);
        // Sent on every start, so Dart receives the arguments again after each stop and start. It
        // sends null if setFlutterModArguments was never called.
        flutterModChannel.invokeMethod("setFlutterModArguments", _modArgs);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the handler number at index 2 of the stored arguments. It returns 0 when the list is
     * null, has fewer than 3 items, or holds a non-Integer there. Here the value is only logged.
     */
    int handlerSnInFlutterMod() {
        if (_modArgs == null || _modArgs.size() < 3 || !(_modArgs.get(2) instanceof Integer)) {
            return 0;
        }
        return (Integer)_modArgs.get(2);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.i(TAG, "onMethodCall: " + call.method + "," + call.arguments);
        if (call.method.equals("callLuaHandler")) {
            // Arguments that are not a List abort the call with an exception.
            if (call.arguments instanceof List == false) {
                String msg = "onMethodCall arguments need List(passed from dart), got " + call.arguments.getClass();
                Log.e(TAG, msg);
                throw new RuntimeException(msg);
            }
            List args = (List) call.arguments;
            // The first element must be an Integer handler number. The whole list, that number
            // included, is passed on, and the Lua result is not sent back.
            int handlerSn = (Integer)args.get(0) ;
            Log.i(TAG, "handlerSnInFlutterMod()=" + handlerSnInFlutterMod() + ",handlerSn=" + handlerSn);
            ZenvaNor.CallLuaHandler(handlerSn, args.toArray(new Object[0]), null);
        } else {
            Log.e(TAG, "Unsupported method: " + call.method);
        }
    }
}
