/*
 * Logs IV index update and recovery events and forwards them to one static StackIvCallback. Events
 * arriving while it is null are logged as errors and dropped.
 */
package com.belrinor.bluetoothmesh.adk_low;

import static com.belrinor.bluetoothmesh.adk_low.Mesh.TAG;

import android.util.Log;

public class StackIvCallbackNative {

    private static StackIvCallback stackIvCallback;

    public static void setCallback(StackIvCallback callback) {
        stackIvCallback = callback;
    }

    /**
     * state is passed on as the callback's transition argument.
     */
    static void mesh_platform_iv_update_event(int iv_index, int state) {
        Log.d(TAG, "mesh_platform_iv_update_event: ivindex=" + iv_index + " transition=" + state);
        if (isCallbackNotNull()) {
            stackIvCallback.mesh_platform_iv_update_event(iv_index, state);
        }
    }

    /**
     * Arguments arrive node first but are passed network first to match the interface: node 5 and
     * network 7 become mesh_platform_iv_recovery_needed_event(7, 5).
     */
    static void mesh_platform_iv_recovery_needed_event(int node_iv_index, int network_iv_index) {
        Log.d(TAG, "mesh_platform_iv_recovery_needed_event: node_ivindex=" + node_iv_index + " network_ivindex=" + network_iv_index);
        if (isCallbackNotNull()) {
            stackIvCallback.mesh_platform_iv_recovery_needed_event(network_iv_index, node_iv_index);
        }
    }

    private static boolean isCallbackNotNull() {
        if (stackIvCallback == null) {
            Log.e(TAG, "Missing StackIvCallback");
            return false;
        }
        return true;
    }
}
