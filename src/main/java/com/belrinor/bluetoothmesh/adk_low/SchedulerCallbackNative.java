/*
 * Relays scheduler model messages to one static SchedulerCallback and converts the event code with
 * EventType.getEventType. SchedulerClient sets the field.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import java.util.Arrays;

class SchedulerCallbackNative {
    /**
     * Static and package-private; the most recently registered listener receives every message.
     */
    private static SchedulerCallback callback;

    static SchedulerCallback getCallback() {
        return callback;
    }

    static void setCallback(SchedulerCallback schedulerCallback) {
        callback = schedulerCallback;
    }

    /**
     * Logs all arguments first, including the status bytes through Arrays.toString.
     */
    static void mesh_scheduler_model_message_handler_fn_cb(int elem_index, int src, int dst, int app_index, int message_flags, int event_type, byte[] status) {
        Log.d(Mesh.TAG, "mesh_scheduler_model_message_handler_fn_cb:elem_index=" + elem_index + ",src=" + src + ",dst=" + dst + ",app_index" + app_index + ",message_flags" + message_flags + ",event_type" + event_type + ",status" + Arrays.toString(status));
        if (isCallbackNotNull()) {
            // For an unknown event code, getEventType returns null, and the listener receives that
            // null as its type.
            callback.message(elem_index, src, dst, app_index, message_flags, SchedulerCallback.EventType.getEventType(event_type), status);
        }
    }

    private static boolean isCallbackNotNull() {
        if (callback == null) {
            Log.e(Mesh.TAG, "Missing SchedulerCallback");
            return false;
        }
        return true;
    }
}
