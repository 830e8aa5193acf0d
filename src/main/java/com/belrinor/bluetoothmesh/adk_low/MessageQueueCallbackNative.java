/*
 * Static bridge that native code calls to schedule and cancel timed messages through the
 * MessageQueueCallback registered by the Mesh constructor. The callback is a single static field,
 * so the most recently constructed Mesh decides which callback receives the calls. Arguments are
 * forwarded positionally. If no callback is set, each call logs an error, and schedule then
 * returns 0.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

class MessageQueueCallbackNative {

    private static MessageQueueCallback messageQueueCallback;

    static void setMessageQueueCallback(MessageQueueCallback callback) {
        messageQueueCallback = callback;
    }

    static int mesh_platform_message_schedule(int messageId, int timeoutMs, int context) {
        if (isCallbackNotNull()) {
            return messageQueueCallback.mesh_platform_message_schedule(messageId, timeoutMs, context);
        }
        return 0;
    }

    static void mesh_platform_message_cancel(int messageId) {
        if (isCallbackNotNull()) {
            messageQueueCallback.mesh_platform_message_cancel(messageId);
        }
    }

    private static boolean isCallbackNotNull() {
        if (messageQueueCallback == null) {
            Log.e(Mesh.TAG, "Missing MessageQueueCallback");
            return false;
        }
        return true;
    }
}
