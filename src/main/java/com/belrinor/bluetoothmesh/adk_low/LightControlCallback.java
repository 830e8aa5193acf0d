/*
 * Listener for light control messages. The declaration order of EVENT_TYPE matters, because
 * incoming 1-based codes index into it.
 */
package com.belrinor.bluetoothmesh.adk_low;

public interface LightControlCallback {

    enum EVENT_TYPE {
        MESH_LC_EVENT_MODE_STATUS,
        MESH_LC_EVENT_OM_STATUS,
        MESH_LC_EVENT_LIGHT_ONOFF_STATUS,
        MESH_LC_EVENT_PROPERTY_STATUS,
    }

    void message(Model model, int src, int dst, int appkey_index, EVENT_TYPE event_code, byte[] data);


}
