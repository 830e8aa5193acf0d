/*
 * Handles the reply to a sensor settings list get sent to one element. The flow-control visitor
 * dispatches to it through accept, and results arrive through handleResult or timeout. Unlike the
 * single-value gets, the whole response object is handed to the model's parser rather than only
 * its data.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorSettingsStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;

public class ControlElementSensorGetSettingsJob extends ControlElementSensorGetJobBase {

    /**
     * Error first, then result, with UNKNOWN when both are null. The model must be a
     * SensorSettingsStatusPrivate, or the cast throws ClassCastException. It parses the full
     * SensorClientResponse before the callback receives the model.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElementImpl(), getGroupImpl(), errorType);
        } else if (result != null) {
            ((SensorSettingsStatusPrivate) getModel()).parseSettingsStatusFrom(result);
            getCallback().success(getElementImpl(), getGroupImpl(), getModel());
        } else {
            getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlElementSensorGetSettingsJob(this);
    }

    /**
     * A timeout becomes a TIMEOUT error fed into handleResult.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * The copy is given the same element, group, callback, property request and model as this job.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlElementSensorGetSettingsJob cloned = new ControlElementSensorGetSettingsJob();
        cloned.setElement(getElementImpl());
        cloned.setGroupImpl(getGroupImpl());
        cloned.setCallback(getCallback());
        cloned.setSensorPropertiesGet(getSensorPropertiesGet());
        cloned.setModel(getModel());
        return cloned;
    }
}
