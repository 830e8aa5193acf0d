/*
 * Forwards network beacon reports from native code to the most recently registered DeviceCallback,
 * logging an error and dropping them when none is set. The callback is static, so constructing
 * another instance replaces it for all.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

public class DeviceCallbackNative {

    private static DeviceCallback deviceCallback;

    public DeviceCallbackNative(DeviceCallback deviceCallback) {
        DeviceCallbackNative.deviceCallback = deviceCallback;
    }

    @SuppressWarnings("unused")
    static void mesh_device_network_beacon_callback(int address, int subnetIndex, int keyRefreshFlag, int ivUpdate) {
        if (isCallbackNotNull()) {
            deviceCallback.mesh_device_network_beacon_callback(address, subnetIndex, keyRefreshFlag, ivUpdate);
        }
    }

    private static boolean isCallbackNotNull() {
        if (deviceCallback == null) {
            Log.e(Mesh.TAG, "Missing DeviceCallback");
            return false;
        } else {
            return true;
        }
    }
}
