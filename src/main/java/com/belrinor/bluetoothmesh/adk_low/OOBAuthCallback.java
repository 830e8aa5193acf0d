package com.belrinor.bluetoothmesh.adk_low;

/**
 * Provisioner out-of-band prompts, each keyed by the device uuid. The public key request carries
 * the algorithm and the public key type, in the order ProvisioningAdapter reads them.
 */
public interface OOBAuthCallback {
    void cb_mesh_prov_prv_oob_pkey_request(byte[] uuid, int algorithm, int oob_pkey_type);
    void cb_mesh_prov_prv_output_oob_request(byte[] uuid, int outputAction, int size);
    void cb_mesh_prov_prv_oob_auth_request(byte[] uuid);
    void cb_mesh_prov_prv_input_oob_display(byte[] uuid, int inputAction, int size, byte[] data);
}
