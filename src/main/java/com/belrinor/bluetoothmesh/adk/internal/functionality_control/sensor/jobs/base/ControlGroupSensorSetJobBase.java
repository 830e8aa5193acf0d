/*
 * Holds the state of a sensor setup set job sent to a whole group: the typed setup model, the
 * handler for status results, the message flags and the property id to write. As a group job, it
 * also carries the synchronized cancel flag. The fields have no checks: the objects are null and
 * propertyId is 0 until set.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.SetGroupSensorStatusHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSensorSetupModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorMessageFlags;

public abstract class ControlGroupSensorSetJobBase<T extends ControlValueSetSensorSetupModel> extends ControlGroupSensorJobBase {

    private SetGroupSensorStatusHandler handler;
    private SensorMessageFlags flags;
    private int propertyId;
    private T model;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public SetGroupSensorStatusHandler getHandler() {
        return handler;
    }

    public void setHandler(SetGroupSensorStatusHandler handler) {
        this.handler = handler;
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
