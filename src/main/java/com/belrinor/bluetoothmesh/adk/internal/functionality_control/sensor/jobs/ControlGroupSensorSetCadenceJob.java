/*
 * Ends a group sensor cadence set. The job carries the raw cadence bytes to send, and handleResult
 * turns any reply into a new SensorCadenceStatus for the handler. Unlike the get jobs, a missing
 * reply is not always an error: the outcome depends on whether the flags require an
 * acknowledgement. cloneVisitable copies the group, handler, model and data reference into a new
 * job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorCadenceStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorSetJobBase;

public class ControlGroupSensorSetCadenceJob extends ControlGroupSensorSetJobBase {
    /**
     * Raw cadence payload supplied by the caller; cloneVisitable passes the same array reference,
     * not a copy.
     */
    private byte[] data;

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void handleResult(SensorClientResponse response, ErrorType error) {
        if (error != null) {
            getHandler().error(null, getGroupImpl(), error);
            return;
        }
        if (response != null) {
            SensorCadenceStatus status = new SensorCadenceStatus();
            status.setData(response.getData());

            getHandler().success(getElement(response), getGroupImpl(), status);
            return;
        }
        // No error and no reply: for an acknowledged set this is UNKNOWN, while an unacknowledged
        // set expects no reply and reports success with a null element and a null status.
        if (getFlags().getAcknowledgeRequired() == true) {
            getHandler().error(null, getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        } else {
            getHandler().success(null, getGroupImpl(), null);
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSensorVisitor().visitControlGroupSensorSetCadenceJob(this);
    }

    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlGroupSensorSetCadenceJob job = new ControlGroupSensorSetCadenceJob();

        job.setGroupImpl(getGroupImpl());
        job.setHandler(getHandler());
        job.setModel(getModel());

        job.setData(this.data);
        return job;
    }
}
