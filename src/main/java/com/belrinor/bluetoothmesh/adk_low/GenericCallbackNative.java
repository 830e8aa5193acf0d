/*
 * Keeps one process-wide GenericCallback in a static field and receives generic model events.
 * Server set and change events are only logged. Client status events are logged and then forwarded
 * to the registered listener if one is set. A listener must be registered before a status event
 * arrives; otherwise the event is logged as missing and dropped.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

class GenericCallbackNative {
    /**
     * Shared by every caller. Setting it replaces any earlier listener, and setting null stops
     * forwarding.
     */
    private static GenericCallback genericCallback;

    public static GenericCallback getGenericCallback() {
        return genericCallback;
    }

    static void setGenericCallback(GenericCallback genericCallback) {
        GenericCallbackNative.genericCallback = genericCallback;
    }

    static void mesh_generic_server_impl_set(Model model, int client, int server, int appKeyIndex, GenericRequest request, int transitionTimeMs, int delayMs, int responseRequired, int nonrelayed) {
        Log.d(Mesh.TAG, "mesh_generic_server_impl_set model=" + model + " client=" + client + " server=" + server + " appKey=" + appKeyIndex + " genericRequest=" + request +
                " transition_ms=" + transitionTimeMs + " delay_ms=" + delayMs + " response_required=" + responseRequired + " nonrelayed=" + nonrelayed);
    }

    static void mesh_generic_server_impl_change(Model model, GenericState from, GenericState to, int timeMs) {
        Log.d(Mesh.TAG, "mesh_generic_server_impl_change model=" + model + " current=" + from + " target=" + to + " remaining_ms=" + timeMs);
    }

    static void mesh_generic_client_impl_status(Model model, int client, int server, GenericState current, GenericState target, int remaining_ms, int nonrelayed, int appKeyIndex) {
        Log.d(Mesh.TAG, "mesh_generic_client_impl_status model=" + model + " client=" + client + " server=" + server + " current=" + current + " target=" + target +
                " remaining_ms=" + remaining_ms + " nonrelayed=" + nonrelayed + " appKeyIndex=" + appKeyIndex);
        // With no listener, isCallbackNotNull logs an error and this status is delivered nowhere.
        if (isCallbackNotNull()) {
            genericCallback.mesh_generic_client_impl_status(model, client, server, current, target, remaining_ms, nonrelayed, appKeyIndex);
        }
    }

    /**
     * Returns false and logs an error while the listener is null.
     */
    private static boolean isCallbackNotNull() {
        if (genericCallback == null) {
            Log.e(Mesh.TAG, "Missing GenericCallback");
            return false;
        }
        return true;
    }
}
