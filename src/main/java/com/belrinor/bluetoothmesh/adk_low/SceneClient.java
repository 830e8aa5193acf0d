/*
 * Public API for the scene client model. Each request method logs its arguments under Mesh.TAG and
 * forwards them unchanged to SceneNative, and it throws ApiException if the native call does.
 * Replies come back asynchronously through the SceneCallback stored in SceneCallbackNative.
 * Because that callback is a single static field, all SceneClient instances share one listener,
 * and the most recent constructor call or setCallback call decides who receives messages.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

public class SceneClient {

    /**
     * Package-private; building a client also registers its callback process-wide and replaces any
     * earlier one.
     */
    SceneClient(SceneCallback callback) {
        setCallback(callback);
    }

    /**
     * Reads the shared static field, so it can return a callback set through another SceneClient.
     */
    public SceneCallback getCallback() {
        return SceneCallbackNative.getCallback();
    }

    public void setCallback(SceneCallback callback) {
        SceneCallbackNative.setCallback(callback);
    }

    /**
     * Passes the Model object directly; this class does not check that init comes before the get,
     * recall, store or delete calls.
     */
    public void mesh_scene_client_init(Model model) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scene_client_init");
        SceneNative.mesh_scene_client_init(model);
    }

    public void mesh_scene_client_deinit(Model model) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scene_client_deinit");
        SceneNative.mesh_scene_client_deinit(model);
    }

    public void mesh_scene_client_get(Model model, int serverAddress, int appkeyIndex) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scene_client_get model =" + model + " server_address=" + serverAddress + " appkey_index=" + appkeyIndex);
        SceneNative.mesh_scene_client_get(model, serverAddress, appkeyIndex);
    }

    public void mesh_scene_client_register_get(Model model, int serverAddress, int appkeyIndex) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scene_client_register_get model =" + model + " server_address=" + serverAddress + " appkey_index=" + appkeyIndex);
        SceneNative.mesh_scene_client_register_get(model, serverAddress, appkeyIndex);
    }

    /**
     * Only recall carries tid, transition time and delay; store and delete send just the flag and
     * scene number.
     */
    public void mesh_scene_client_recall(Model model, int serverAddress, int appkeyIndex, int unackFlag, int selectedScene, int tid, int transitionTime, int delay) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scene_client_recall model =" + model + " server_address=" + serverAddress + " appkey_index=" + appkeyIndex + " flags=" + unackFlag + " selected_scene=" + selectedScene + " tid=" + tid + " transition_time=" + transitionTime + " delay=" + delay);
        SceneNative.mesh_scene_client_recall(model, serverAddress, appkeyIndex, unackFlag, selectedScene, tid, transitionTime, delay);
    }

    /**
     * unackFlag is forwarded as an int; this class does not interpret it.
     */
    public void mesh_scene_client_store(Model model, int serverAddress, int appkeyIndex, int unackFlag, int selectedScene) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scene_client_store model =" + model + " server_address=" + serverAddress + " appkey_index=" + appkeyIndex + " flags=" + unackFlag + " selected_scene=" + selectedScene);
        SceneNative.mesh_scene_client_store(model, serverAddress, appkeyIndex, unackFlag, selectedScene);
    }

    public void mesh_scene_client_delete(Model model, int serverAddress, int appkeyIndex, int unackFlag, int selectedScene) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scene_client_delete model =" + model + " server_address=" + serverAddress + " appkey_index=" + appkeyIndex + " flags=" + unackFlag + " selected_scene=" + selectedScene);
        SceneNative.mesh_scene_client_delete(model, serverAddress, appkeyIndex, unackFlag, selectedScene);
    }
}
