/*
 * Declares the JNI entry points for generic models. They cover an init call, reads by state kind
 * or by a GenericState template, and writes of a GenericRequest. Each call is addressed by client,
 * server, a byte id and an element index.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class GenericNative {
    static native void mesh_generic_init_all();

    static native void mesh_generic_client_get(Model model, GenericStateType kind, int client, int server, byte[] id, int element_idx) throws ApiException;

    static native void mesh_generic_client_get_params(Model model, GenericState param, int client, int server, byte[] id, int element_idx) throws ApiException;

    static native void mesh_generic_client_set(Model model, int client, int server, byte[] id, GenericRequest param, int transition_time_ms, int delay_ms, boolean reliable, int tid, int element_id) throws ApiException;

}
