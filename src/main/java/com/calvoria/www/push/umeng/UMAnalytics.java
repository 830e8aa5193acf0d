/*
 * Routes each analytics call to the matching static MobclickAgent method, through one lazily
 * created shared instance.
 */
package com.calvoria.www.push.umeng;

import android.content.Context;

import com.calvoria.www.push.AnalyticsInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UMAnalytics implements AnalyticsInterface {
    private static UMAnalytics _instance;

    /**
     * Synchronized so that two threads racing on first use cannot build two instances; every later
     * call returns the same object.
     */
    public static synchronized UMAnalytics getInstance() {
        if (_instance == null) {
            _instance = new UMAnalytics();
        }
        return _instance;
    }

    // Disable external create new instance
    private UMAnalytics() {}

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventName, map);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onExit(Context context) {
        // Exit maps to the agent's kill-process call, not to a pause, so it belongs at process
        // shutdown.
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public void reportError(Context context, String errorInfo) {
        MobclickAgent.reportError(context, errorInfo);
    }
}
