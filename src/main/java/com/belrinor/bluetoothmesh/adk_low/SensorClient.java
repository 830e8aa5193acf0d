/*
 * Public sensor client API: each request method logs its arguments under Mesh.TAG and passes them
 * unchanged to the matching SensorNative method, letting any ApiException reach the caller. Every
 * request returns void, so anything coming back can only reach the app through the SensorCallback
 * kept in SensorCallbackNative. That callback lives in a static field, so all SensorClient
 * instances share one callback and the last one set wins.
 */
package com.belrinor.bluetoothmesh.adk_low;

import static com.belrinor.bluetoothmesh.adk_low.Mesh.TAG;

import android.util.Log;

import java.util.Arrays;

public class SensorClient {

    /**
     * Package-private, so clients are created inside this package. A null callback is accepted,
     * and events are then logged as missing-callback errors.
     */
    SensorClient(SensorCallback callback) {
        setSensorCallback(callback);
    }

    /**
     * Reads the shared static callback, which may have been replaced through another SensorClient
     * or may be null.
     */
    public SensorCallback getSensorCallback() {
        return SensorCallbackNative.getSensorCallback();
    }

    /**
     * Replaces the callback for every SensorClient at once, since the value is written to a static
     * field.
     */
    public void setSensorCallback(SensorCallback callback) {
        SensorCallbackNative.setSensorCallback(callback);
    }

    /**
     * Logs first and then delegates, so the log line appears even when the call throws
     * ApiException.
     */
    public void mesh_sensor_client_init() throws ApiException {
        Log.d(TAG, "mesh_sensor_client_init");
        SensorNative.mesh_sensor_client_init();
    }

    public void mesh_sensor_client_deinit() throws ApiException {
        Log.d(TAG, "mesh_sensor_client_deinit");
        SensorNative.mesh_sensor_client_deinit();
    }

    /**
     * Asks serverAddress for descriptors of propertyId using the application key at appKeyIndex.
     * Nothing is returned, so descriptor data can only come back through the SensorCallback, whose
     * event types include MESH_SENSOR_EVENT_DESCRIPTOR_STATUS.
     */
    public void mesh_sensor_client_get_descriptor(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId
    ) throws ApiException {
        Log.d(
                TAG,
                "mesh_sensor_client_get_descriptor"
                        + " model=" + model
                        + " serverAddress=" + serverAddress
                        + " appKeyIndex=" + appKeyIndex
                        + " propertyId=" + propertyId
        );
        SensorNative.mesh_sensor_client_get_descriptor(model, serverAddress, appKeyIndex, propertyId);
    }

    public void mesh_sensor_client_get(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId
    ) throws ApiException {
        Log.d(
                TAG,
                "mesh_sensor_client_get"
                        + " model=" + model
                        + " serverAddress=" + serverAddress
                        + " appKeyIndex=" + appKeyIndex
                        + " propertyId=" + propertyId
        );
        SensorNative.mesh_sensor_client_get(model, serverAddress, appKeyIndex, propertyId);
    }

    /**
     * data is forwarded unchanged and is only rendered for the log with Arrays.toString, which
     * prints "null" for a null array. Its layout is left to SensorNative.
     */
    public void mesh_sensor_client_get_column(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId,
            byte[] data
    ) throws ApiException {
        Log.d(
                TAG,
                "mesh_sensor_client_get_column"
                        + " model=" + model
                        + " serverAddress=" + serverAddress
                        + " appKeyIndex=" + appKeyIndex
                        + " propertyId=" + propertyId
                        + " data=" + Arrays.toString(data)
        );
        SensorNative.mesh_sensor_client_get_column(model, serverAddress, appKeyIndex, propertyId, data);
    }

    /**
     * Same shape as mesh_sensor_client_get_column, with data forwarded as is to the series
     * request.
     */
    public void mesh_sensor_client_get_series(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId,
            byte[] data
    ) throws ApiException {
        Log.d(
                TAG,
                "mesh_sensor_client_get_series"
                        + " model=" + model
                        + " serverAddress=" + serverAddress
                        + " appKeyIndex=" + appKeyIndex
                        + " propertyId=" + propertyId
                        + " data=" + Arrays.toString(data)
        );
        SensorNative.mesh_sensor_client_get_series(model, serverAddress, appKeyIndex, propertyId, data);
    }

    public void mesh_sensor_client_get_cadence(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId
    ) throws ApiException {
        Log.d(
                TAG,
                "mesh_sensor_client_get_cadence"
                        + " model=" + model
                        + " serverAddress=" + serverAddress
                        + " appKeyIndex=" + appKeyIndex
                        + " propertyId=" + propertyId
        );
        SensorNative.mesh_sensor_client_get_cadence(model, serverAddress, appKeyIndex, propertyId);
    }

    public void mesh_sensor_client_get_settings(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId
    ) throws ApiException {
        Log.d(
                TAG,
                "mesh_sensor_client_get_settings"
                        + " model=" + model
                        + " serverAddress=" + serverAddress
                        + " appKeyIndex=" + appKeyIndex
                        + " propertyId=" + propertyId
        );
        SensorNative.mesh_sensor_client_get_settings(model, serverAddress, appKeyIndex, propertyId);
    }

    /**
     * Targets a single setting: settingId picks one setting within propertyId, unlike
     * mesh_sensor_client_get_settings, which takes only propertyId.
     */
    public void mesh_sensor_client_get_setting(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId,
            int settingId
    ) throws ApiException {
        Log.d(
                TAG,
                "mesh_sensor_client_get_setting"
                        + " model=" + model
                        + " serverAddress=" + serverAddress
                        + " appKeyIndex=" + appKeyIndex
                        + " propertyId=" + propertyId
                        + " settingId=" + settingId
        );
        SensorNative.mesh_sensor_client_get_setting(model, serverAddress, appKeyIndex, propertyId, settingId);
    }

    /**
     * flags comes before propertyId here and in SensorNative.mesh_sensor_client_set_cadence.
     * Swapping the two int arguments would still compile, so keep the order when editing calls.
     */
    public void mesh_sensor_client_set_cadence(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int flags,
            int propertyId,
            byte[] data
    ) throws ApiException {
        Log.d(
                TAG,
                "mesh_sensor_client_set_cadence"
                        + " model=" + model
                        + " serverAddress=" + serverAddress
                        + " appKeyIndex=" + appKeyIndex
                        + " flags=" + flags
                        + " propertyId=" + propertyId
                        + " data=" + Arrays.toString(data)
        );
        SensorNative.mesh_sensor_client_set_cadence(model, serverAddress, appKeyIndex, flags, propertyId, data);
    }

    /**
     * Two property IDs travel together: propertyId names the sensor and sensorSettingPropertyId
     * names the setting to write, both after flags. data carries the value exactly as given.
     */
    public void mesh_sensor_client_set_setting(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int flags,
            int propertyId,
            int sensorSettingPropertyId,
            byte[] data
    ) throws ApiException {
        Log.d(
                TAG,
                "mesh_sensor_client_set_setting"
                        + " model=" + model
                        + " serverAddress=" + serverAddress
                        + " appKeyIndex=" + appKeyIndex
                        + " flags=" + flags
                        + " propertyId=" + propertyId
                        + " sensorSettingPropertyId=" + sensorSettingPropertyId
                        + " data=" + Arrays.toString(data)
        );
        SensorNative.mesh_sensor_client_set_setting(model, serverAddress, appKeyIndex, flags, propertyId, sensorSettingPropertyId, data);
    }
}
