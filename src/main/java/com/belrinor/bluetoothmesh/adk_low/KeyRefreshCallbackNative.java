/*
 * Routes static key refresh events to the one listener kept in a static field. Each event is
 * dropped with an error log while no listener is set.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

public class KeyRefreshCallbackNative {

    private static KeyRefreshCallback callback;

    /**
     * Each new instance overwrites the static listener, even with null, which stops delivery for
     * all instances.
     */
    public KeyRefreshCallbackNative(KeyRefreshCallback callback) {
        KeyRefreshCallbackNative.callback = callback;
    }

    static void key_refresh_update(int netkey_index, int phase) {
        if (isCallbackNotNull()) {
            callback.key_refresh_update(netkey_index, phase);
        }
    }

    static void key_refresh_node_update(int netkey_index, byte[] addr, int idx, boolean success) {
        if (isCallbackNotNull()) {
            callback.key_refresh_node_update(netkey_index, addr, idx, success);
        }
    }

    static void key_refresh_completed(int netkey_index, int success) {
        if (isCallbackNotNull()) {
            callback.key_refresh_completed(netkey_index, success);
        }
    }

    private static boolean isCallbackNotNull() {
        if (callback == null) {
            Log.e(Mesh.TAG, "Missing KeyRefreshCallback");
            return false;
        }
        return true;
    }
}
