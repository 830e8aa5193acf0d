/*
 * Declares the native entry point that receives the device composition bytes built by Mesh.
 */
package com.belrinor.bluetoothmesh.adk_low;

class MeshNative {

    public MeshNative() { }

    static native void init_mesh_dcd(byte[] dcd);
    private static final String TAG = "BluetoothMesh";

}
