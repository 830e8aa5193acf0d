// Stand-in for the Umeng analytics SDK (com.umeng, not served): keeps the events and reports that
// it is given, in order, so that they can be read back.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<Map<String, Object>> records = new ArrayList<>();

    private static synchronized void record(String kind, String id, Map<String, ?> data) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("kind", kind);
        entry.put("id", id);
        entry.put("data", data == null ? null : new HashMap<>(data));
        records.add(entry);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        record("event", eventId, map);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("event", eventId, map);
    }

    public static void onPause(Context context) {
        record("pause", null, null);
    }

    public static void onResume(Context context) {
        record("resume", null, null);
    }

    public static void onKillProcess(Context context) {
        record("killProcess", null, null);
    }

    public static void reportError(Context context, String error) {
        record("error", error, null);
    }

    /** What was recorded so far: maps of kind, id and data. */
    public static synchronized List<Map<String, Object>> recorded() {
        return new ArrayList<>(records);
    }
}
