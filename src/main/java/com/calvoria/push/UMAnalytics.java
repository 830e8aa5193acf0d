/*
 * Lazily created singleton that implements AnalyticsInterface by forwarding each call straight to
 * the matching MobclickAgent method with the same context and arguments. getInstance is
 * synchronized, so concurrent first calls share one instance.
 */
package com.calvoria.push;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UMAnalytics implements AnalyticsInterface {
    private static UMAnalytics _instance;

    private UMAnalytics() {

    }

    public static synchronized UMAnalytics getInstance() {
        if (_instance == null) {
            _instance = new UMAnalytics();
        }
        return _instance;
    }

    @Override
    public void onEvent(Context context, String eventID, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventID, map);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Exit maps to MobclickAgent.onKillProcess, since the agent has no onExit method here.
     */
    @Override
    public void onExit(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }
}
