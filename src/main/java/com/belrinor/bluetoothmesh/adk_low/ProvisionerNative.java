/*
 * Declares the JNI entry points for the provisioner: init and deinit, network and app key
 * creation, a provisioning session per device UUID, the device database keyed by UUID, and
 * out-of-band auth data. Every method is static and package-private.
 */
package com.belrinor.bluetoothmesh.adk_low;

class ProvisionerNative {

    /**
     * Reads the settings from the ProvisionerConfig object itself and returns an int, the same
     * type the provHandle parameters below take.
     */
    static native int mesh_provisioner_init(ProvisionerConfig config) throws ApiException;

    static native void mesh_provisioner_deinit(int provHandle) throws ApiException;

    static native void mesh_provisioner_initialize_network(int provHandle, int netKeyIndex) throws ApiException;

    static native void mesh_provisioner_create_network(int netKeyIndex, byte[] pNetkey) throws ApiException;

    static native void mesh_prov_provisioner_create_session(int provHandle, byte[] pUuid, int timeoutSec) throws ApiException;

    static native void mesh_provisioner_create_appkey(int appKeyIndex, int netKeyIndex, byte[] pAppKey) throws ApiException;

    /**
     * Stores a device under its UUID together with its device key, key indexes and element count;
     * ddb_get later returns a ProvisionerDeviceInfo for the same UUID.
     */
    static native void mesh_provisioner_ddb_add(byte[] pUuid, byte[] pDevKey, int netKeyIndex, int appKeyIndex, int numElements) throws ApiException;

    static native void mesh_provisioner_ddb_delete(byte[] pUuid) throws ApiException;

    /**
     * Returns an int rather than a boolean, so callers compare the result instead of testing it
     * directly.
     */
    static native int mesh_provisioner_ddb_exists(byte[] pUuid) throws ApiException;

    /**
     * The only declaration here that does not list ApiException.
     */
    static native int mesh_provisioner_ddb_size();

    static native ProvisionerDeviceInfo mesh_provisioner_ddb_get(byte[] pUuid) throws ApiException;

    static native void mesh_provisioner_oob_auth(byte[] pUuid, byte[] pAuth) throws ApiException;

    static native void mesh_provisioner_oob_pkey(byte[] pUuid, byte[] pPublicKey) throws ApiException;

    /**
     * Takes the same OOB values that ProvisionerConfig holds, for one device UUID, with
     * oobPublicKey passed last.
     */
    static native void mesh_provisioner_set_oob_requirements(
            byte[] pUuid,
            int oobAuthMethods,
            int oobAuthOutputActions,
            int oobAuthOutputSize,
            int oobAuthInputActions,
            int oobAuthInputSize,
            int oobPublicKey) throws ApiException;
}
