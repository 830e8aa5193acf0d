/*
 * Analytics hooks for events, pause, resume, exit and error reports. PushManager hands out a
 * Umeng-backed one or a no-op one.
 */
package com.calvoria.www.push;

import android.content.Context;

import java.util.Map;

public interface AnalyticsInterface {
    void onEvent(final Context context, final String eventName, final Map<String, String> map);

    void onPause(final Context context);

    void onResume(final Context context);

    void onExit(final Context context);

    void reportError(final Context context, final String error);
}
