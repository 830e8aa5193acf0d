/*
 * Client-side facade for light control. Each request method logs its arguments and passes them
 * unchanged to the matching LightControlNative call. Incoming messages reach the
 * LightControlCallback held in LightControlCallbackNative's static field. That listener is global
 * rather than per instance, so building another client or calling the setter replaces the listener
 * for every client.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import java.util.Arrays;

public class LightControlClient {

    /**
     * Package-private, so only code in this package creates clients. Registration goes through the
     * same static setter that setLightControlCallback uses.
     */
    LightControlClient(LightControlCallback lightControlCallback) {
        setLightControlCallback(lightControlCallback);
    }

    /**
     * Reads the shared static listener, which another client instance may have set.
     */
    public LightControlCallback getLightControlCallback() {
        return LightControlCallbackNative.getLightControlCallback();
    }

    /**
     * Passing null makes later events log "Missing LightControlCallback" instead of being
     * delivered.
     */
    public void setLightControlCallback(LightControlCallback lightControlCallback) {
        LightControlCallbackNative.setLightControlCallback(lightControlCallback);
    }

    public void mesh_lc_client_init(Model model) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_init");
        LightControlNative.mesh_lc_client_init(model);
    }

    public void mesh_lc_client_deinit(Model model) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_deinit");
        LightControlNative.mesh_lc_client_deinit(model);
    }

    /**
     * Returns void, so the mode is not handed back here. The shown code delivers mode status only
     * through the listener's MESH_LC_EVENT_MODE_STATUS event.
     */
    public void mesh_lc_client_mode_get(Model model, int server_address, int appkey_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_mode_get model=" + model + " server_address=" + server_address + " appkey_index=" + appkey_index);
        LightControlNative.mesh_lc_client_mode_get(model, server_address, appkey_index);
    }

    /**
     * transaction_id and value are passed through unmodified. No range check happens in Java, so
     * any int reaches the native call.
     */
    public void mesh_lc_client_mode_set(Model model, int server_address, int appkey_index, int transaction_id, int value) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_mode_set model=" + model + " server_address=" + server_address + " appkey_index=" + appkey_index + " flags=" + transaction_id + " mode=" + value);
        LightControlNative.mesh_lc_client_mode_set(model, server_address, appkey_index, transaction_id, value);
    }

    public void mesh_lc_client_om_get(Model model, int server_address, int appkey_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_om_get model=" + model + " server_address=" + server_address + " appkey_index=" + appkey_index);
        LightControlNative.mesh_lc_client_om_get(model, server_address, appkey_index);
    }

    /**
     * Works like mode_set but targets the om native call, with the same argument order and no
     * Java-side validation.
     */
    public void mesh_lc_client_om_set(Model model, int server_address, int appkey_index, int transaction_id, int value) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_om_set model=" + model + " server_address=" + server_address + " appkey_index=" + appkey_index + " flags=" + transaction_id + " mode=" + value);
        LightControlNative.mesh_lc_client_om_set(model, server_address, appkey_index, transaction_id, value);
    }

    public void mesh_lc_client_light_onoff_get(Model model, int server_address, int appkey_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_light_onoff_get model=" + model + " server_address=" + server_address + " appkey_index=" + appkey_index);
        LightControlNative.mesh_lc_client_light_onoff_get(model, server_address, appkey_index);
    }

    /**
     * Takes transaction_id and tid and forwards them in that order as separate arguments. Both are
     * ints, as are the timing values, so swapping any of them at a call site still compiles.
     */
    public void mesh_lc_client_light_onoff_set(Model model, int server_address, int appkey_index, int transaction_id, int target_state, int tid, int transition_time, int message_delay) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_light_onoff_set model=" + model + " server_address=" + server_address + " appkey_index=" + appkey_index + " flags=" + transaction_id + " target_state=" + target_state + " tid=" + tid + " transition_time=" + transition_time + " message_delay=" + message_delay);
        LightControlNative.mesh_lc_client_light_onoff_set(model, server_address, appkey_index, transaction_id, target_state, tid, transition_time, message_delay);
    }

    /**
     * property_id is forwarded unchanged. Any property value comes back only through listener
     * events.
     */
    public void mesh_lc_client_property_get(Model model, int server_address, int appkey_index, int property_id) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_property_get model=" + model + " server_address=" + server_address + " appkey_index=" + appkey_index +" property_id="+ property_id);
        LightControlNative.mesh_lc_client_property_get(model, server_address, appkey_index, property_id);
    }

    /**
     * params is forwarded as the same array instance. The log renders it with Arrays.toString,
     * which prints null for a null array.
     */
    public void mesh_lc_client_property_set(Model model, int server_address, int appkey_index, int transaction_id, int property_id, byte params[]) throws ApiException {
        Log.d(Mesh.TAG, "mesh_lc_client_property_set model=" + model + " server_address=" + server_address + " appkey_index=" + appkey_index + " flags=" + transaction_id + " property_id=" + property_id+" params="+ Arrays.toString(params));
        LightControlNative.mesh_lc_client_property_set(model, server_address, appkey_index, transaction_id, property_id, params);
    }
}
