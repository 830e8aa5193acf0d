/*
 * Receives scene messages; code 1 maps to MESH_SCENE_STATUS, code 2 to MESH_SCENE_REGISTER_STATUS.
 */
package com.belrinor.bluetoothmesh.adk_low;

public interface SceneCallback {
    enum EVENT_TYPE {
        MESH_SCENE_STATUS,
        MESH_SCENE_REGISTER_STATUS
    }

    void message(Model model, int src, int dst, int appKeyIndex, EVENT_TYPE eventType, byte[] data);
}
