/*
 * Receives time model events as plain ints and bytes, logs them, decodes the event code and hands
 * everything to the one TimeCallback stored in a static field shared with TimeClient.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import java.util.Arrays;

public class TimeCallbackNative {
    private static TimeCallback callback;

    static TimeCallback getCallback() {
        return callback;
    }

    static void setCallback(TimeCallback callback) {
        TimeCallbackNative.callback = callback;
    }

    static void mesh_time_model_message_handler_fn_cb(int element, int src, int dst, int appkey_index, int type, byte[] data) {
        Log.d(Mesh.TAG, "mesh_time_model_message_handler_fn_cb element=" + element + " src=" + src + " dst=" + dst + " appKeyIndex=" + appkey_index + " eventCode=" + type + " data=" + Arrays.toString(data));

        // With no callback set, the event is logged as an error and dropped; an unknown code still
        // reaches the callback, as a null EVENT_TYPE.
        if(isCallbackNotNull())
            callback.message(element, src, dst, appkey_index, TimeCallback.EVENT_TYPE.fromCode(type), data);
    }

    private static boolean isCallbackNotNull() {
        if(callback == null) {
            Log.e(Mesh.TAG, "Missing TimeCallback");
            return false;
        }

        return true;
    }
}
