/*
 * Declares the static native methods that send sensor client messages; the Java side holds no
 * state, and every method may throw ApiException. The methods are package-private, so other code
 * reaches them through SensorClient, which logs and then forwards to them.
 */
package com.belrinor.bluetoothmesh.adk_low;

/**
 * Each parameter list must match SensorClient's calls exactly in order. Several neighbouring
 * parameters, such as appKeyIndex, flags and propertyId, are all int, so a swapped argument would
 * not be caught by the compiler.
 */
public class SensorNative {


    /// Initialize model client
    static native void mesh_sensor_client_init() throws ApiException;

    /// De-initialize model client
    static native void mesh_sensor_client_deinit() throws ApiException;

    /// Publish @ref MESH_SENSOR_DESCRIPTOR_GET packet.
    static native void mesh_sensor_client_get_descriptor(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId
    ) throws ApiException;

    /// Publish @ref MESH_SENSOR_GET packet.
    static native void mesh_sensor_client_get(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId
    ) throws ApiException;

    /// Publish @ref MESH_SENSOR_COLUMN_GET packet.
    static native void mesh_sensor_client_get_column(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId,
            byte[] data
    ) throws ApiException;

    /// Publish @ref MESH_SENSOR_SERIES_GET packet.
    static native void mesh_sensor_client_get_series(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId,
            byte[] data
    ) throws ApiException;

    /// Publish @ref MESH_SENSOR_CADENCE_GET packet.
    static native void mesh_sensor_client_get_cadence(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId
    ) throws ApiException;

    /// Publish @ref MESH_SENSOR_SETTINGS_GET packet.
    static native void mesh_sensor_client_get_settings(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId
    ) throws ApiException;

    /// Publish @ref MESH_SENSOR_SETTING_GET packet.
    static native void mesh_sensor_client_get_setting(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int propertyId,
            int settingId
    ) throws ApiException;

    /// Publish @ref MESH_SENSOR_CADENCE_SET packet.
    static native void mesh_sensor_client_set_cadence(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int flags,
            int propertyId,
            byte[] data
    ) throws ApiException;

    /// Publish @ref MESH_SENSOR_SETTING_SET packet.
    static native void mesh_sensor_client_set_setting(
            Model model,
            int serverAddress,
            int appKeyIndex,
            int flags,
            int propertyId,
            int sensorSettingPropertyId,
            byte[] data
    ) throws ApiException;
}
