/*
 * Holds the state of a sensor get job aimed at one element: the typed model, the callback that
 * receives the status, and the property query. It sits on top of the element address and the group
 * app key from the base classes. All three fields start null and are filled only through the
 * setters, so callers must set them before the job runs.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.GetElementSensorStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.SensorPropertiesGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;

public abstract class ControlElementSensorGetJobBase<T extends ControlValueGetSensorModel> extends ControlElementSensorJobBase {

    private GetElementSensorStatusCallback callback;
    private T model;
    private SensorPropertiesGet sensorPropertiesGet;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public GetElementSensorStatusCallback getCallback() {
        return callback;
    }

    public void setCallback(GetElementSensorStatusCallback callback) {
        this.callback = callback;
    }

    public SensorPropertiesGet getSensorPropertiesGet() {
        return sensorPropertiesGet;
    }

    public void setSensorPropertiesGet(SensorPropertiesGet sensorPropertiesGet) {
        this.sensorPropertiesGet = sensorPropertiesGet;
    }
}
