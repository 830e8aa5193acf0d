/*
 * Ends a group sensor setting set. The job holds the setting property id and the raw value bytes,
 * and handleResult wraps any reply in a new SensorSettingStatus for the handler rather than
 * filling the job's model. Errors and timeouts go to the handler's error callback, and an empty
 * result counts as success only when the flags say no acknowledgement is required.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorSettingStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorSetJobBase;

public class ControlGroupSensorSetSettingJob extends ControlGroupSensorSetJobBase {
    private byte[] data;
    /**
     * The setting property id is an int, so clones receive their own copy of the value.
     */
    private int settingPropertyId;

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSettingPropertyId() {
        return this.settingPropertyId;
    }

    public void setSettingPropertyId(int settingPropertyId) {
        this.settingPropertyId = settingPropertyId;
    }

    @Override
    public void handleResult(SensorClientResponse response, ErrorType error) {
        if (error != null) {
            getHandler().error(null, getGroupImpl(), error);
            return;
        }
        if (response != null) {
            SensorSettingStatus status = new SensorSettingStatus();
            status.setData(response.getData());

            getHandler().success(getElement(response), getGroupImpl(), status);
            return;
        }
        // Example: an acknowledged set that ends with neither reply nor error gives error(null,
        // group, UNKNOWN); the same end on an unacknowledged set gives success(null, group, null).
        if (getFlags().getAcknowledgeRequired() == true) {
            getHandler().error(null, getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        } else {
            getHandler().success(null, getGroupImpl(), null);
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSensorVisitor().visitControlGroupSensorSetSettingJob(this);
    }

    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlGroupSensorSetSettingJob job = new ControlGroupSensorSetSettingJob();

        job.setGroupImpl(getGroupImpl());
        job.setHandler(getHandler());
        job.setModel(getModel());

        // The property id and data are copied as well as the base fields; the data array reference
        // is shared with the original.
        job.setSettingPropertyId(this.getSettingPropertyId());
        job.setData(this.data);
        return job;
    }
}
