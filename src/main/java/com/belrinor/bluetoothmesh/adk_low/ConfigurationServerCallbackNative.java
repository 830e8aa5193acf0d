/*
 * Passes heartbeat reports from native code to the ConfigurationServerCallback registered most
 * recently, logging an error and dropping the report when none is set.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

class ConfigurationServerCallbackNative {
    /**
     * Static, so every constructor call overwrites the one callback shared by all instances.
     */
    private static ConfigurationServerCallback callback;

    ConfigurationServerCallbackNative(ConfigurationServerCallback callback) {
        ConfigurationServerCallbackNative.callback = callback;
    }


    // callback method used in native implementation
    @SuppressWarnings("unused")
    static void config_server_hb_cb(int period_log, int src, int dst) {
        if (isCallbackNotNull()) {
            callback.config_server_hb_cb(period_log, src, dst);
        }
    }

    private static boolean isCallbackNotNull() {
        if (callback == null) {
            Log.e(Mesh.TAG, "Missing ConfigurationServerCallback");
            return false;
        } else {
            return true;
        }
    }
}
