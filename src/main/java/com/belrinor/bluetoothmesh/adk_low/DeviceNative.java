/*
 * Declares the argument-free native call behind DeviceClient's beacon callback setup.
 */
package com.belrinor.bluetoothmesh.adk_low;

@SuppressWarnings({"unused", "WeakerAccess"})
class DeviceNative {


    static native void mesh_device_network_beacon_cb_set();

}
