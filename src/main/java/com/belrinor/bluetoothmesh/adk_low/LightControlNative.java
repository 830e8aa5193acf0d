/*
 * JNI declarations behind LightControlClient, one per client operation. Every message call takes
 * the model, a server address and an app key index. Only init and deinit declare ApiException; the
 * message calls declare no checked exception, and all of them return void.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class LightControlNative {
    static native void mesh_lc_client_init(Model model)  throws ApiException;

    static native void mesh_lc_client_deinit(Model model) throws ApiException;

    static native void mesh_lc_client_mode_get(Model model, int server_address, int appkey_index);

    static native void mesh_lc_client_mode_set(Model model, int server_address, int appkey_index, int transaction_id, int value);

    static native void mesh_lc_client_om_get(Model model, int server_address, int appkey_index);

    static native void mesh_lc_client_om_set(Model model, int server_address, int appkey_index, int transaction_id, int value);

    static native void mesh_lc_client_light_onoff_get(Model model, int server_address, int appkey_index);

    /**
     * Argument order must match the wrapper exactly: transaction_id before target_state, then tid,
     * transition_time and message_delay.
     */
    static native void mesh_lc_client_light_onoff_set(Model model, int server_address, int appkey_index, int transaction_id, int target_state, int tid, int transition_time, int message_delay);

    static native void mesh_lc_client_property_get(Model model, int server_address, int appkey_index, int property_id);

    static native void mesh_lc_client_property_set(Model model, int server_address, int appkey_index, int transaction_id, int property_id, byte params[]);

}
