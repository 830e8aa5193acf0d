/*
 * Handles the reply to a plain sensor get sent to one element. The flow-control layer reaches the
 * job through accept, and results come back via handleResult or timeout. The reply data is stored
 * into the job's model, which is then handed to the callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;

public class ControlElementSensorGetJob extends ControlElementSensorGetJobBase {

    /**
     * An error takes priority over a result. A missing result without an error is reported as
     * UNKNOWN. The stored model must be a SensorStatusPrivate, or the cast throws
     * ClassCastException before the callback runs.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElementImpl(), getGroupImpl(), errorType);
        } else if (result != null) {
            ((SensorStatusPrivate) getModel()).setData(result.getData());
            getCallback().success(getElementImpl(), getGroupImpl(), getModel());
        } else {
            getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlElementSensorGetJob(this);
    }

    /**
     * Expresses a timeout as a TIMEOUT error through handleResult, so it follows the normal error
     * path.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * The new job receives the same element, group, callback, property request and model values.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlElementSensorGetJob cloned = new ControlElementSensorGetJob();
        cloned.setElement(getElementImpl());
        cloned.setGroupImpl(getGroupImpl());
        cloned.setCallback(getCallback());
        cloned.setSensorPropertiesGet(getSensorPropertiesGet());
        cloned.setModel(getModel());
        return cloned;
    }
}
