/*
 * Handles the reply to a single sensor setting get sent to one element. The flow-control visitor
 * reaches it through accept. The result comes in through handleResult, either from a response or
 * from timeout. Setting data is stored into the job's model, which is then given to the callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorSettingStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;

public class ControlElementSensorGetSettingJob extends ControlElementSensorGetJobBase {

    /**
     * An error is reported before any result is looked at. When neither is present, the callback
     * gets UNKNOWN. The model must be a SensorSettingStatusPrivate, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElementImpl(), getGroupImpl(), errorType);
        } else if (result != null) {
            ((SensorSettingStatusPrivate) getModel()).setData(result.getData());
            getCallback().success(getElementImpl(), getGroupImpl(), getModel());
        } else {
            getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlElementSensorGetSettingJob(this);
    }

    /**
     * Timeouts go through handleResult as a TIMEOUT error, reusing its error branch.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * Fills a new job with this job's element, group, callback, property request and model.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlElementSensorGetSettingJob cloned = new ControlElementSensorGetSettingJob();
        cloned.setElement(getElementImpl());
        cloned.setGroupImpl(getGroupImpl());
        cloned.setCallback(getCallback());
        cloned.setSensorPropertiesGet(getSensorPropertiesGet());
        cloned.setModel(getModel());
        return cloned;
    }
}
