/*
 * Declares the single native entry that receives GATT link events from Connection.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class ConnectionNative {

    @SuppressWarnings({"unused", "WeakerAccess"})
    static native void mesh_gatt_event(int connectionHandle, int state, byte[] data);
}
