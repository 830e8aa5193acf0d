/*
 * Bridges Lua calls to an embedded Flutter module. One FlutterEngine is pre-warmed and cached
 * under a fixed id, and page, language and result requests go to the FlutterModFragment singleton.
 * Fragment work for the page and language calls is posted to the current activity's UI thread.
 * Each asynchronous call answers its Lua caller through ZenvaNor.ReturnCallerSuccess with an
 * Object array keyed by callbackId, while sync_isFlutterPageShowed returns its array directly.
 */
package com.zenvanor.modules;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.calvoria.mslict.MslIctApplication;
import com.calvoria.mslict.mslict;
import com.zenvanor.bridge.ZenvaNor;
import com.zenvanor.functions.FlutterModFragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lua 桥接管理器
 */
public class LBMFlutterMod {

    static final String TAG = LBMFlutterMod.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused after that.
     */
    static LBMFlutterMod s_instance = null;
    public static LBMFlutterMod getInstance() {
        if (s_instance == null) {
            s_instance = new LBMFlutterMod();
        }

        return s_instance;
    }


    public static String flutterModEngineId = "fluttermod_engine_id";
    private FlutterEngine flutterModEngine;
    private static String initialRouteId = "/";


    /**
     * 初始化 FlutterEngine
     * @param context
     */
    public void initFlutterEngine(Context context) {
        Log.i(TAG, "initFlutterEngine started.");

        // Instantiate a FlutterEngine.
        flutterModEngine = new FlutterEngine(context);

        // Start executing Dart code to pre-warm the FlutterEngine.
        FlutterEngine flutterEngine = flutterModEngine;
        // The initial route has to be set before the Dart entrypoint starts, because Flutter reads
        // it at startup; setting it later would not change the first page shown.
        flutterEngine.getNavigationChannel().setInitialRoute(initialRouteId);
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );

        // Cache the FlutterEngine to be used by FlutterActivity or FlutterFragment.
        FlutterEngineCache
                .getInstance()
                .put(flutterModEngineId, flutterEngine);

        Log.i(TAG, "initFlutterEngine completed.");
    }

    public Activity getActivity() { return mslict.getMslIctInstance(); }

    /**
     * Falls back to the application context when there is no current activity instance, whereas
     * getActivity has no fallback.
     */
    public Context getContext() {
        ContextWrapper ctx = mslict.getMslIctInstance();
        if (ctx == null)
            return MslIctApplication.getApplication();
        else
            return ctx;
    }

    public void onBackPressed(int callbackId) {
    }

    /**
     * Lua 调用，设置默认语言
     */
    public void setFlutterLanguage(int callbackId, String language) {

        getActivity().runOnUiThread(() -> {

            FlutterModFragment.getInstance().setFlutterLanguage(language);

        });

        // Success is reported right away, so the caller may hear back before the posted language
        // change has run.
        ZenvaNor.ReturnCallerSuccess(callbackId, new Object[]{true});
    }
    /**
     * Lua 调用，打开一个 FlutterPage
     */
    public void openFlutterPage(int callbackId, String routeName, int flags, Map arguments)
    {
        Log.d(TAG, String.format("openFlutterPage:%s, %s, %s, %s", callbackId, routeName, flags, arguments));

        // The list order is routeName, flags, then arguments, and it is stored before
        // addFragmentIfNeeded runs so the fragment can read it.
        List<Object> params = new ArrayList<>(3);
        params.add(routeName);
        params.add(flags);
        params.add(arguments);

        getActivity().runOnUiThread(() -> {
            FlutterModFragment.setFlutterModArguments(params);
            Object result = FlutterModFragment.getInstance().addFragmentIfNeeded();

            // Runs on the UI thread, so the Lua callback only fires after the fragment has been
            // added or found, and it carries that call's result.
            ZenvaNor.ReturnCallerSuccess(callbackId, new Object[] {result});
        });
    }

    /**
     * lua 调用，判断当前 FlutterFragment 是否已经显示出来
     * @return
     */
    public Object[] sync_isFlutterPageShowed() {
        Object result = FlutterModFragment.getInstance().isFragmentShowed();
        return new Object[] {result};
    }
    /**
     *
     * Lua 调用处理完后，需要返回给 Dart 侧的结果
     *
     * @param callbackId, Lua 回调ID
     * @param result, 处理结果
     */
    public void notifyLuaHandlerResults(int callbackId, Double handlerId, Map result) {
        Log.d(TAG, String.format("notifyLuaHandlerResults:%s, %s, %s", callbackId, handlerId, result));
        // The Lua side passes handlerId as a Double, and intValue truncates it, for example 7.0
        // becomes channel handler 7.
        FlutterModFragment.getInstance().notifyDartMethodChannelResult(handlerId.intValue(), result);
        ZenvaNor.ReturnCallerSuccess(callbackId, new Object[]{true});
    }
}
