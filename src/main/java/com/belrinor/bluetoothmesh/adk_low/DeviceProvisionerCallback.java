package com.belrinor.bluetoothmesh.adk_low;

@SuppressWarnings("unused")
public interface DeviceProvisionerCallback {

    /**
     * Native code selects the event type by ordinal.
     */
    void provisioner_event_handler_cb(PROVISION_EVENT_TYPE type, byte[] data, byte[] extra);


    //  called when a provisioning session starts or ends.  On start the UUID is passed; on end the UUID
    //  and a reason code are passed
    void cb_mesh_prov_prv_session_start(byte[] uuid);

    void cb_mesh_prov_prv_session_end(byte[] uuid, int reason);


    /**
     * Native code indexes this enum by ordinal, so constants must not be reordered.
     */
    enum PROVISION_EVENT_TYPE {
        CAPABILITIES,
        PROVISIONING_SUSPENDED
    }
}
