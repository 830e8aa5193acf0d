/*
 * Static bridge that native provisioning code calls with out-of-band prompts, each keyed by a
 * device uuid. Every prompt goes to one shared OOBAuthCallback, with arguments forwarded
 * positionally. If no callback has been registered, each call logs an error and returns without
 * further action.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

public class OOBAuthCallbackNative {

    private static OOBAuthCallback oobAuthCallback;

    /**
     * Constructing an instance only stores the callback in the static field, which replaces any
     * earlier callback for every caller; the object itself holds no state.
     */
    public OOBAuthCallbackNative(OOBAuthCallback callback) {
        oobAuthCallback = callback;
    }

    static void cb_mesh_prov_prv_oob_pkey_request(byte[] uuid, int publicKey, int authMethod) {
        if(isCallbackNotNull()) {
            oobAuthCallback.cb_mesh_prov_prv_oob_pkey_request(uuid, publicKey, authMethod);
        }
    }

    static void cb_mesh_prov_prv_output_oob_request(byte[] uuid, int outputAction, int size) {
        if(isCallbackNotNull()) {
            oobAuthCallback.cb_mesh_prov_prv_output_oob_request(uuid, outputAction, size);
        }
    }

    static void cb_mesh_prov_prv_oob_auth_request(byte[] uuid) {
        if(isCallbackNotNull()) {
            oobAuthCallback.cb_mesh_prov_prv_oob_auth_request(uuid);
        }
    }

    static void cb_mesh_prov_prv_input_oob_display(byte[] uuid, int inputAction, int size, byte[] data) {
        if(isCallbackNotNull()) {
            oobAuthCallback.cb_mesh_prov_prv_input_oob_display(uuid, inputAction, size, data);
        }
    }

    private static boolean isCallbackNotNull() {
        if (oobAuthCallback == null) {
            Log.e(Mesh.TAG, "Missing OOBAuthCallback");
            return false;
        }
        return true;
    }
}
