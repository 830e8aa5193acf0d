/*
 * Holds one process-wide SensorCallback in a static field and turns each sensor model event into a
 * call on it after logging every argument. Setting a new callback replaces the previous one for
 * all users. Events that arrive while the field is null are logged as an error and dropped.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import java.util.Arrays;

class SensorCallbackNative {

    private static SensorCallback sensorCallback;

    static SensorCallback getSensorCallback() {
        return sensorCallback;
    }

    static void setSensorCallback(SensorCallback sensorCallback) {
        SensorCallbackNative.sensorCallback = sensorCallback;
    }

    static void mesh_sensor_model_message_handler_fn_cb(
            Model model,
            int src,
            int dst,
            int appKeyIndex,
            int messageFlags, int eventCode, int propertyId, byte[] data
    ) {
        Log.d(
                Mesh.TAG,
                "mesh_sensor_model_message_handler_fn_cb"
                        + " model=" + model
                        + " src=" + src
                        + " dst=" + dst
                        + " appKeyIndex=" + appKeyIndex
                        + " messageFlags=" + messageFlags
                        + " eventCode=" + eventCode
                        + " propertyId=" + propertyId
                        + " data=" + Arrays.toString(data)
        );
        if (isCallbackNotNull()) {
            // eventCode is 1-based, so code 1 becomes MESH_SENSOR_EVENT_GET_DESCRIPTOR (ordinal 0)
            // and 17 becomes MESH_SENSOR_EVENT_PUBLISH (ordinal 16). A code outside 1..17 throws
            // ArrayIndexOutOfBoundsException, but only when a callback is set, because the lookup
            // sits inside this check.
            sensorCallback.message(model, src, dst, appKeyIndex, messageFlags, SensorCallback.SENSOR_EVENT_TYPE.values()[eventCode - 1], propertyId, data);
        }
    }

    private static boolean isCallbackNotNull() {
        if (sensorCallback == null) {
            Log.e(Mesh.TAG, "Missing SensorCallback");
            return false;
        }
        return true;
    }
}
