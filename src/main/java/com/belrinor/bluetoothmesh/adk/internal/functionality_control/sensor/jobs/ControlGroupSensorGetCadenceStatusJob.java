/*
 * Handles replies to a sensor cadence get sent to a group rather than a single element. It reports
 * through a handler instead of a callback. The flow-control visitor dispatches it through accept.
 * Replies and timeouts reach handleResult, where each successful reply is matched to its
 * responding element.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorCadenceStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

public class ControlGroupSensorGetCadenceStatusJob extends ControlGroupSensorGetJobBase {

    /**
     * Errors are reported with a null element, since no single element is known for them. On
     * success, the element is resolved from the response through getElement(result). The model
     * must be a SensorCadenceStatusPrivate, or the cast throws ClassCastException. A null result
     * with no error gives UNKNOWN.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getHandler().error(null, getGroupImpl(), errorType);
        } else if (result != null) {
            ((SensorCadenceStatusPrivate) getModel()).setData(result.getData());
            getHandler().success(getElement(result), getGroupImpl(), getModel());
        } else {
            getHandler().error(null, getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlGroupSensorGetCadenceStatusJob(this);
    }

    /**
     * Timeouts become a TIMEOUT error sent to the handler with a null element.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * Builds a new group job with the same group, handler, property request and model; no element
     * is copied.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlGroupSensorGetCadenceStatusJob cloned = new ControlGroupSensorGetCadenceStatusJob();
        cloned.setGroupImpl(getGroupImpl());
        cloned.setHandler(getHandler());
        cloned.setSensorPropertiesGet(getSensorPropertiesGet());
        cloned.setModel(getModel());

        return cloned;
    }
}
