/*
 * Declares the native provisioner functions used by DeviceProvisioner; devices are identified by
 * UUID byte arrays, the abort reason is a plain int, and only the suspension switch declares no
 * ApiException.
 */
package com.belrinor.bluetoothmesh.adk_low;

@SuppressWarnings({"unused", "WeakerAccess"})
class DeviceProvisionerNative {

    static native void mesh_provisioner_continue(byte[] uuid) throws ApiException;

    static native void mesh_provisioner_abort(byte[] uuid, int reason) throws ApiException;

    static native void mesh_provisioner_set_device_address(byte[] uuid, int address) throws ApiException;

    static native void mesh_provisioner_set_provisioning_suspension(boolean state);

    static native void mesh_provisioner_provision_gatt_device(int conn_handle, byte[] uuid) throws ApiException;

}
