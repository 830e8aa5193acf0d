package com.belrinor.bluetoothmesh.adk_low;

/**
 * Receives every sensor model message passed up from the native layer, whether it answers a
 * request or is a publication.
 */
public interface SensorCallback {


    /**
     * Constant order is significant: the native event code is mapped to a constant by position,
     * code 1 giving the first constant, so constants must not be reordered or inserted except to
     * match the native numbering.
     */
    enum SENSOR_EVENT_TYPE {

        /// Event for @ref MESH_SENSOR_DESCRIPTOR_GET message.
        MESH_SENSOR_EVENT_GET_DESCRIPTOR,
        /// Event for @ref MESH_SENSOR_DESCRIPTOR_STATUS message.
        MESH_SENSOR_EVENT_DESCRIPTOR_STATUS,
        /// Event for @ref MESH_SENSOR_CADENCE_GET message.
        MESH_SENSOR_EVENT_GET_CADENCE,
        /// Event for @ref MESH_SENSOR_CADENCE_SET message.
        MESH_SENSOR_EVENT_SET_CADENCE,
        /// Event for @ref MESH_SENSOR_CADENCE_STATUS message.
        MESH_SENSOR_EVENT_CADENCE_STATUS,
        /// Event for @ref MESH_SENSOR_SETTINGS_GET message.
        MESH_SENSOR_EVENT_GET_SETTINGS,
        /// Event for @ref MESH_SENSOR_SETTINGS_STATUS message.
        MESH_SENSOR_EVENT_SETTINGS_STATUS,
        /// Event for @ref MESH_SENSOR_SETTING_GET message.
        MESH_SENSOR_EVENT_GET_SETTING,
        /// Event for @ref MESH_SENSOR_SETTING_SET message.
        MESH_SENSOR_EVENT_SET_SETTING,
        /// Event for @ref MESH_SENSOR_SETTING_STATUS message.
        MESH_SENSOR_EVENT_SETTING_STATUS,
        /// Event for @ref MESH_SENSOR_GET message.
        MESH_SENSOR_EVENT_GET,
        /// Event for @ref MESH_SENSOR_STATUS message.
        MESH_SENSOR_EVENT_STATUS,
        /// Event for @ref MESH_SENSOR_COLUMN_GET message.
        MESH_SENSOR_EVENT_GET_COLUMN,
        /// Event for @ref MESH_SENSOR_COLUMN_STATUS message.
        MESH_SENSOR_EVENT_COLUMN_STATUS,
        /// Event for @ref MESH_SENSOR_SERIES_GET message.
        MESH_SENSOR_EVENT_GET_SERIES,
        /// Event for @ref MESH_SENSOR_SERIES_STATUS message.
        MESH_SENSOR_EVENT_SERIES_STATUS,
        /// Event for triggered message sent by server.
        MESH_SENSOR_EVENT_PUBLISH
    }

    /**
     * Called once per incoming sensor message; data is the raw payload, and propertyId identifies
     * the sensor property it concerns.
     */
    void message(Model model, int src, int dst, int appKeyIndex, int messageFlags, SENSOR_EVENT_TYPE type, int propertyId, byte[] data);
}
