/*
 * Context-based analytics contract, implemented by UMAnalytics, covering string-keyed events,
 * pause and resume tracking, process exit and error reports.
 */
package com.calvoria.push;

import android.content.Context;

import java.util.Map;

public interface AnalyticsInterface {
    void onEvent(Context context, String eventID, Map<String, String> map);

    void onPause(Context context);

    void onResume(Context context);

    void onExit(Context context);

    void reportError(Context context, String error);
}
