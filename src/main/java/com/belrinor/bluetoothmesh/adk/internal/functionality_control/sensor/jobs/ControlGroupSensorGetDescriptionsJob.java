/*
 * Ends a group sensor descriptor request. The reply is parsed into the job's model by
 * parseDescriptorsFrom, and then the handler receives success with the replying element and that
 * model. An error, a timeout or an empty result goes to the handler's error callback.
 * cloneVisitable produces a new job holding the same group, handler, property request and model.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorDescriptorsPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

public class ControlGroupSensorGetDescriptionsJob extends ControlGroupSensorGetJobBase {
    @Override
    public void handleResult(SensorClientResponse response, ErrorType error) {
        if (error != null) {
            getHandler().error(null, getGroupImpl(), error);
            return;
        }
        // The model must be a SensorDescriptorsPrivate, or the cast below throws; the whole
        // response, not only its data, is handed to the parser.
        if (response != null) {
            ((SensorDescriptorsPrivate) getModel()).parseDescriptorsFrom(response);

            getHandler().success(getElement(response), getGroupImpl(), getModel());
            return;
        }
        getHandler().error(null, getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSensorVisitor().visitControlGroupSensorGetDescriptionsJob(this);
    }

    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlGroupSensorGetDescriptionsJob job = new ControlGroupSensorGetDescriptionsJob();
        job.setGroupImpl(getGroupImpl());
        job.setHandler(getHandler());
        job.setSensorPropertiesGet(getSensorPropertiesGet());
        job.setModel(getModel());

        return job;
    }
}
