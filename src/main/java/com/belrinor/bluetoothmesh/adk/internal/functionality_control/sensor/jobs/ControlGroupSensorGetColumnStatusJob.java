/*
 * Ends a group sensor column status request. When a reply arrives, its bytes are stored into the
 * job's model, and the handler gets success with the replying element. Errors and timeouts both
 * end in the handler's error callback. A flow-control visitor picks the job up through accept, and
 * cloneVisitable makes a new job with the same group, handler, property request and model.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorColumnStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

public class ControlGroupSensorGetColumnStatusJob extends ControlGroupSensorGetJobBase {
    @Override
    public void handleResult(SensorClientResponse response, ErrorType error) {
        // The error is checked before the response, so an error wins even if a response is also
        // given; no replying element is known, so the element passed is null.
        if (error != null) {
            getHandler().error(null, getGroupImpl(), error);
            return;
        }
        if (response != null) {
            ((SensorColumnStatusPrivate) getModel()).setData(response.getData());

            getHandler().success(getElement(response), getGroupImpl(), getModel());
            return;
        }
        // Neither an error nor a response is reported to the handler as UNKNOWN.
        getHandler().error(null, getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSensorVisitor().visitControlGroupSensorGetColumnStatusJob(this);
    }

    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlGroupSensorGetColumnStatusJob job = new ControlGroupSensorGetColumnStatusJob();
        job.setGroupImpl(getGroupImpl());
        job.setHandler(getHandler());
        job.setSensorPropertiesGet(getSensorPropertiesGet());
        job.setModel(getModel());

        return job;
    }
}
