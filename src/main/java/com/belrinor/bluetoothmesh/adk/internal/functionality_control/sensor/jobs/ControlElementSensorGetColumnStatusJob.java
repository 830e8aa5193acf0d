/*
 * Handles the reply to a sensor column get sent to one element. The flow-control layer dispatches
 * the job to the sensor visitor through accept. Outcomes reach handleResult either from a response
 * or from timeout. Response data is stored in the job's model, which the callback then receives.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorColumnStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;

public class ControlElementSensorGetColumnStatusJob extends ControlElementSensorGetJobBase {

    /**
     * Precedence is error, then result, then neither; with neither present, the callback gets
     * UNKNOWN instead of an empty success. The model has to be a SensorColumnStatusPrivate,
     * otherwise the cast fails with ClassCastException.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElementImpl(), getGroupImpl(), errorType);
        } else if (result != null) {
            ((SensorColumnStatusPrivate) getModel()).setData(result.getData());
            getCallback().success(getElementImpl(), getGroupImpl(), getModel());
        } else {
            getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlElementSensorGetColumnStatusJob(this);
    }

    /**
     * A timeout is turned into a TIMEOUT error passed through handleResult, so the callback cannot
     * tell it apart from any other error path.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * The copy gets the same element, group, callback, property request and model values as this
     * job.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlElementSensorGetColumnStatusJob cloned = new ControlElementSensorGetColumnStatusJob();
        cloned.setElement(getElementImpl());
        cloned.setGroupImpl(getGroupImpl());
        cloned.setCallback(getCallback());
        cloned.setSensorPropertiesGet(getSensorPropertiesGet());
        cloned.setModel(getModel());
        return cloned;
    }
}
