/*
 * Handles the reply to a sensor series get sent to one element. accept lets the flow-control
 * visitor pick the matching sensor handler. Outcomes arrive via handleResult from a response, or
 * via timeout. Received data is written into the job's model before that model goes to the
 * callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorSeriesStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;

public class ControlElementSensorGetSeriesStatusJob extends ControlElementSensorGetJobBase {

    /**
     * Checks error, then result, then falls back to UNKNOWN when both are null. Success requires
     * the model to be a SensorSeriesStatusPrivate, otherwise the cast raises ClassCastException.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElementImpl(), getGroupImpl(), errorType);
        } else if (result != null) {
            ((SensorSeriesStatusPrivate) getModel()).setData(result.getData());
            getCallback().success(getElementImpl(), getGroupImpl(), getModel());
        } else {
            getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlElementSensorGetSeriesStatusJob(this);
    }

    /**
     * Passes a TIMEOUT error and no result into handleResult, which reports it through the
     * callback's error method.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * Copies the element, group, callback, property request and model into a newly created job.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlElementSensorGetSeriesStatusJob cloned = new ControlElementSensorGetSeriesStatusJob();
        cloned.setElement(getElementImpl());
        cloned.setGroupImpl(getGroupImpl());
        cloned.setCallback(getCallback());
        cloned.setSensorPropertiesGet(getSensorPropertiesGet());
        cloned.setModel(getModel());
        return cloned;
    }
}
