/*
 * Holds the state of a sensor setup set job aimed at one element: the typed setup model, the
 * callback that receives the status, the message flags and the property id being written. The
 * fields are plain mutable state with no checks. The model, callback and flags stay null, and
 * propertyId stays 0, until they are set.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.SetElementSensorStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSensorSetupModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorMessageFlags;

public abstract class ControlElementSensorSetJobBase<T extends ControlValueSetSensorSetupModel> extends ControlElementSensorJobBase {

    private T model;
    private SetElementSensorStatusCallback callback;
    private SensorMessageFlags flags;
    /**
     * Stored as a plain int with no range check.
     */
    private int propertyId;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public SetElementSensorStatusCallback getCallback() {
        return callback;
    }

    public void setCallback(SetElementSensorStatusCallback callback) {
        this.callback = callback;
    }

    public SensorMessageFlags getFlags() {
        return flags;
    }

    public void setFlags(SensorMessageFlags flags) {
        this.flags = flags;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }
}
