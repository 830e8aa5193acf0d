/*
 * Routes provisioner events and session start and end reports from native code to the most
 * recently registered DeviceProvisionerCallback. The field is static, so each new instance
 * replaces the callback for all; when it is null, each report is logged as an error and dropped.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

class DeviceProvisionerCallbackNative {

    @SuppressWarnings("FieldCanBeLocal")
    private static DeviceProvisionerCallback provisionerCallback;

    DeviceProvisionerCallbackNative(DeviceProvisionerCallback provisionerCallback) {
        DeviceProvisionerCallbackNative.provisionerCallback = provisionerCallback;
    }

    // callback method used in native implementation
    @SuppressWarnings("unused")
    static void provisioner_event_handler_cb(int type,
                                             byte[] data,
                                             byte[] extra) {
        if (isCallbackNotNull()) {
            // type indexes PROVISION_EVENT_TYPE.values(): 0 is CAPABILITIES, 1 is
            // PROVISIONING_SUSPENDED, and anything else throws ArrayIndexOutOfBoundsException;
            // data and extra pass through as given.
            provisionerCallback.provisioner_event_handler_cb(DeviceProvisionerCallback.PROVISION_EVENT_TYPE.values()[type], data, extra);
        }
    }

    // callback method used in native implementation
    @SuppressWarnings("unused")
    static void cb_mesh_prov_prv_session_start(byte[] uuid) {
        if (isCallbackNotNull()) {
            provisionerCallback.cb_mesh_prov_prv_session_start(uuid);
        }
    }


    // callback method used in native implementation
    @SuppressWarnings("unused")
    static void cb_mesh_prov_prv_session_end(byte[] uuid, int reason) {
        if (isCallbackNotNull()) {
            // reason is forwarded as a raw int and is not mapped to ProvisionerFailure.
            provisionerCallback.cb_mesh_prov_prv_session_end(uuid, reason);
        }
    }

    private static boolean isCallbackNotNull() {
        if (provisionerCallback == null) {
            Log.e(Mesh.TAG, "Missing DeviceProvisionerCallback");
            return false;
        } else {
            return true;
        }
    }
}
