/*
 * Wraps the native generic model client calls, logging every argument under Mesh.TAG and
 * forwarding it unchanged. Construction stores the GenericCallback through GenericCallbackNative,
 * and setGenericCallback can replace it later. There are three request forms: a set carrying a
 * GenericRequest with transition, delay and tid, a get naming a GenericStateType, and a get
 * carrying a GenericState object.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import java.util.Arrays;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Generic {

    Generic(GenericCallback genericCallback) {
        this.setGenericCallback(genericCallback);
    }

    // Calls a static method of GenericCallbackNative; this instance keeps no reference of its own.
    public void setGenericCallback(GenericCallback genericCallback) {
        GenericCallbackNative.setGenericCallback(genericCallback);
    }

    public void mesh_generic_init_all() {
        Log.d(Mesh.TAG, "mesh_generic_init_all");
        GenericNative.mesh_generic_init_all();
    }

    // Both dst and dstVA are forwarded; Arrays.toString prints a null dstVA as "null", so the
    // logging step does not fail on it.
    public void mesh_generic_client_set(Model model, int appKeyIndex, int dst, byte[] dstVA, GenericRequest genericRequest, int transitionMs, int delayMs, boolean isRequestReply, int tid, int nonrelayed) throws ApiException {
        Log.d(Mesh.TAG, "mesh_generic_client_set model=" + model + " appKeyIndex=" + appKeyIndex + " dst=" + dst + " dstVa=" + Arrays.toString(dstVA) + " genericRequest=" + genericRequest + " transitionMs=" + transitionMs + " delayMs=" + delayMs + " requestReply=" + isRequestReply + " tid=" + tid + " nonrelayed=" + nonrelayed);
        GenericNative.mesh_generic_client_set(model, appKeyIndex, dst, dstVA, genericRequest, transitionMs, delayMs, isRequestReply, tid, nonrelayed);
    }

    public void mesh_generic_client_get(Model model, GenericStateType state, int appKeyIndex, int dst, byte[] dstVA, int nonrelayed) throws ApiException {
        Log.d(Mesh.TAG, "mesh_generic_client_get model=" + model + " state=" + state + " appKeyIndex=" + appKeyIndex + " dst=" + dst + " dstVa=" + Arrays.toString(dstVA) + " nonrelayed=" + nonrelayed);
        GenericNative.mesh_generic_client_get(model, state, appKeyIndex, dst, dstVA, nonrelayed);
    }

    // Differs from mesh_generic_client_get only in taking a GenericState object instead of a
    // GenericStateType.
    public void mesh_generic_client_get_params(Model model, GenericState genericState, int appKeyIndex, int dst, byte[] dstVA, int nonrelayed) throws ApiException {
        Log.d(Mesh.TAG, "mesh_generic_client_get model=" + model + " genericState=" + genericState + " appKeyIndex=" + appKeyIndex + " dst=" + dst + " dstVa=" + Arrays.toString(dstVA) + " nonrelayed=" + nonrelayed);
        GenericNative.mesh_generic_client_get_params(model, genericState, appKeyIndex, dst, dstVA, nonrelayed);
    }
}
