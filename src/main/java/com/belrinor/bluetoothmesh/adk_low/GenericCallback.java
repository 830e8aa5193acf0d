/*
 * Listener contract for generic client status reports, forwarded from GenericCallbackNative's
 * status handler.
 */
package com.belrinor.bluetoothmesh.adk_low;

public interface GenericCallback {
    void mesh_generic_client_impl_status(Model model, int client, int server, GenericState current, GenericState target, int remaining_ms, int nonrelayed, int appKeyIndex );
}
