/*
 * Binds a sensor job to one target element, whose address serves as the destination.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base;

import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;

public abstract class ControlElementSensorJobBase extends ControlSensorJobBase {

    private ElementImpl element;

    public void setElement(ElementImpl element) {
        this.element = element;
    }

    public ElementImpl getElementImpl() {
        return element;
    }

    /**
     * Fails with NullPointerException until setElement has been called.
     */
    public int getDst() {
        return element.getAddress();
    }
}
