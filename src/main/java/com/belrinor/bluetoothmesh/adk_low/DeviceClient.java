/*
 * Registers a DeviceCallback on construction and lets callers enable network beacon reports; the
 * native call takes no arguments, so reports go to the callback held by DeviceCallbackNative.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

@SuppressWarnings("unused")
public class DeviceClient {

    private DeviceCallbackNative deviceCallbackNative;

    DeviceClient(DeviceCallback device_callbacks) {
        this.deviceCallbackNative = new DeviceCallbackNative(device_callbacks);
    }

    public void mesh_device_network_beacon_callback_set() {
        Log.d(Mesh.TAG, "mesh_device_network_beacon_callback_set");
        DeviceNative.mesh_device_network_beacon_cb_set();
    }
}
