/*
 * Handles the reply to a sensor cadence get sent to a single element. The flow-control layer
 * dispatches the job to the sensor visitor through accept. The outcome arrives in handleResult,
 * either from a response or from timeout. The received data is written into the job's own model,
 * and that model is passed to the callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorCadenceStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;

public class ControlElementSensorGetCadenceStatusJob extends ControlElementSensorGetJobBase {

    /**
     * The error is checked first, so an error wins even if a result is also supplied. A null
     * result with no error is reported as UNKNOWN, never as success. The model must be a
     * SensorCadenceStatusPrivate, or the cast throws ClassCastException.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElementImpl(), getGroupImpl(), errorType);
        } else if (result != null) {
            ((SensorCadenceStatusPrivate) getModel()).setData(result.getData());
            getCallback().success(getElementImpl(), getGroupImpl(), getModel());
        } else {
            getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlElementSensorGetCadenceStatusJob(this);
    }

    /**
     * Routes through handleResult with a TIMEOUT error, so the callback receives timeouts through
     * the same error branch as other failures.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * Builds a new job with the same element, group, callback, property request and model taken
     * from this one.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlElementSensorGetCadenceStatusJob cloned = new ControlElementSensorGetCadenceStatusJob();
        cloned.setElement(getElementImpl());
        cloned.setGroupImpl(getGroupImpl());
        cloned.setCallback(getCallback());
        cloned.setSensorPropertiesGet(getSensorPropertiesGet());
        cloned.setModel(getModel());
        return cloned;
    }
}
