/*
 * Declares the JNI entry points for the scene client that SceneClient calls. The class is public,
 * but its methods are package-private, so code outside this package cannot call them.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class SceneNative {
    static native void mesh_scene_client_init(Model model) throws ApiException;

    static native void mesh_scene_client_deinit(Model model) throws ApiException;

    static native void mesh_scene_client_get(Model model, int serverAddress, int appkeyIndex) throws ApiException;

    static native void mesh_scene_client_register_get(Model model, int serverAddress, int appkeyIndex) throws ApiException;

    /**
     * The argument order matches SceneClient.mesh_scene_client_recall one for one.
     */
    static native void mesh_scene_client_recall(Model model, int serverAddress, int appkeyIndex, int unackFlag, int selectedScene, int tid, int transitionTime, int delay) throws ApiException;

    static native void mesh_scene_client_store(Model model, int serverAddress, int appkeyIndex, int unackFlag, int selectedScene) throws ApiException;

    static native void mesh_scene_client_delete(Model model, int serverAddress, int appkeyIndex, int unackFlag, int selectedScene) throws ApiException;
}
