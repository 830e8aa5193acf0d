/*
 * Holds one sensor status message received by a client: the model and app key, source and
 * destination, message flags, which status event it is, the property id and the raw payload. The
 * setters for addresses, flags, event type and property id are package-private, so only code in
 * this package fills them. Model, app key index and data can be set from anywhere.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.sensor;

import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.SensorCallback;

public class SensorClientResponse {
    private Model model;
    private int appKeyIndex;
    private int src;
    private int dst;
    private int messageFlags;
    private SensorCallback.SENSOR_EVENT_TYPE setMeshSensorEventType;
    private int propertyId;
    private byte[] data;

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public void setAppKeyIndex(int appKeyIndex) {
        this.appKeyIndex = appKeyIndex;
    }

    public int getSrc() {
        return src;
    }

    void setSrc(int src) {
        this.src = src;
    }
    public int getDst() {
        return dst;
    }

    void setDst(int dst) {
        this.dst = dst;
    }
    public int getMessageFlags() {
        return messageFlags;
    }

    void setMessageFlags(int messageFlags) {
        this.messageFlags = messageFlags;
    }

    /**
     * Reads the field named setMeshSensorEventType, which stays null until its setter is called.
     */
    public SensorCallback.SENSOR_EVENT_TYPE getMeshSensorEventType() {
        return setMeshSensorEventType;
    }

    void setMeshSensorEventType(SensorCallback.SENSOR_EVENT_TYPE setMeshSensorEventType) {
        this.setMeshSensorEventType = setMeshSensorEventType;
    }

    public int getPropertyId() {
        return propertyId;
    }

    void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    /**
     * Returned as stored, without a copy.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
