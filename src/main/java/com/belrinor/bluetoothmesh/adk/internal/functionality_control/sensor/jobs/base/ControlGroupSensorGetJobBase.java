/*
 * Holds the state of a sensor get job sent to a whole group: the typed model, the handler that
 * receives status results, and the property query. It extends the cancelable group base, so a job
 * carrying these fields can be flagged as canceled. Each field is null until its setter is called.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.GetGroupSensorStatusHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.SensorPropertiesGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;

public abstract class ControlGroupSensorGetJobBase<T extends ControlValueGetSensorModel> extends ControlGroupSensorJobBase {

    private T model;
    private GetGroupSensorStatusHandler handler;
    private SensorPropertiesGet sensorPropertiesGet;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public GetGroupSensorStatusHandler getHandler() {
        return handler;
    }

    public void setHandler(GetGroupSensorStatusHandler handler) {
        this.handler = handler;
    }

    public SensorPropertiesGet getSensorPropertiesGet() {
        return sensorPropertiesGet;
    }

    public void setSensorPropertiesGet(SensorPropertiesGet sensorPropertiesGet) {
        this.sensorPropertiesGet = sensorPropertiesGet;
    }
}
