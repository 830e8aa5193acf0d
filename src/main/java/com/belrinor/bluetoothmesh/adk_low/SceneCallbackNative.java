/*
 * Relays scene model messages to a single static SceneCallback and turns the int event code into
 * an EVENT_TYPE. SceneClient sets and reads the same static field.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import java.util.Arrays;

public class SceneCallbackNative {
    /**
     * One static listener shared by every SceneClient.
     */
    private static SceneCallback callback;

    static SceneCallback getCallback() {
        return callback;
    }

    static void setCallback(SceneCallback sceneCallback) {
        callback = sceneCallback;
    }

    /**
     * The data array goes to the listener as the same reference, after being logged with
     * Arrays.toString.
     */
    static void mesh_scene_model_message_handler_fn_cb(Model model, int src, int dst, int appKeyIndex, int eventType, byte[] data) {
        Log.d(Mesh.TAG, "mesh_scene_model_message_handler_fn_cb model=" + model + " src=" + src + " dst=" + dst + " appKeyIndex=" + appKeyIndex + " eventCode=" + eventType + " data=" + Arrays.toString(data));
        // The code is one-based: 1 gives index 0, MESH_SCENE_STATUS, and 2 gives
        // MESH_SCENE_REGISTER_STATUS; any other code, such as 0, gives an index outside values()
        // and throws ArrayIndexOutOfBoundsException.
        if (isCallbackNotNull())
            callback.message(model, src, dst, appKeyIndex, SceneCallback.EVENT_TYPE.values()[eventType - 1], data);
    }

    private static boolean isCallbackNotNull() {
        if (callback == null) {
            Log.e(Mesh.TAG, "Missing SceneCallback");
            return false;
        }
        return true;
    }
}
