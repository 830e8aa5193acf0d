/*
 * Keeps one static StackDiagEventCallback and forwards replay protection list updates to it. With
 * none set, each update is logged as an error and dropped.
 */
package com.belrinor.bluetoothmesh.adk_low;

import static com.belrinor.bluetoothmesh.adk_low.Mesh.TAG;

import android.util.Log;

public class StackDiagEventCallbackNative {

    private static StackDiagEventCallback callback;

    public static void setCallback(StackDiagEventCallback callback) {
        StackDiagEventCallbackNative.callback = callback;
    }

    /**
     * high_seq_num is handed over as the interface's is_changed argument.
     */
    public static void rpl_entry_updated(int source_address, boolean high_seq_num) {
        if (isCallbackNotNull()) {
            callback.rpl_entry_updated(source_address, high_seq_num);
        }
    }

    private static boolean isCallbackNotNull() {
        if (callback == null) {
            Log.e(TAG, "Missing DiagnosticEventCallback");
            return false;
        }
        return true;
    }
}
