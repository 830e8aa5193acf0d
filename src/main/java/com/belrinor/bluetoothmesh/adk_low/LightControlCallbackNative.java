/*
 * Keeps one static LightControlCallback and turns numeric light control events into EVENT_TYPE
 * values. It then forwards each event together with its source, destination, app key index and
 * payload.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import java.util.Arrays;

public class LightControlCallbackNative {
    private static LightControlCallback lightControlCallback;

    static LightControlCallback getLightControlCallback() {
        return lightControlCallback;
    }

    static void setLightControlCallback(LightControlCallback lightControlCallback) {
        LightControlCallbackNative.lightControlCallback = lightControlCallback;
    }

    static void mesh_lc_model_message_handler_fn_cb(Model model, int src, int dst, int appkey_index, int event_code, byte[] data){
        Log.d(Mesh.TAG, "mesh_lc_model_message_handler_fn_cb model="+model+" src="+src+" dst="+dst+" appKeyIndex="+appkey_index+" eventCode="+event_code+" data="+Arrays.toString(data));
        // The event is logged first. Then code 1 becomes MESH_LC_EVENT_MODE_STATUS and code 4
        // becomes MESH_LC_EVENT_PROPERTY_STATUS. With a listener set, a code of 0 or above 4 makes
        // the values() lookup throw ArrayIndexOutOfBoundsException.
        if(isCallbackNotNull()) {
            // event codes from native are 1-based
            lightControlCallback.message(model, src,dst,appkey_index, LightControlCallback.EVENT_TYPE.values()[event_code-1], data);
        }
    }

    private static boolean isCallbackNotNull() {
        if (lightControlCallback == null) {
            Log.e(Mesh.TAG, "Missing LightControlCallback");
            return false;
        }
        return true;
    }
}
