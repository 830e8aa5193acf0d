/*
 * Carries a sensor setting set for one element and reports its outcome. It holds the payload and
 * the property id of the setting being written, for whoever sends the request. Replies reach
 * handleResult from a response or from timeout. A received reply is wrapped in a new
 * SensorSettingStatus. The acknowledge flag decides whether a missing reply is a failure or a
 * plain success.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorSettingStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorSetJobBase;

public class ControlElementSensorSetSettingJob extends ControlElementSensorSetJobBase {

    /**
     * Value bytes to write; they are not read by handleResult.
     */
    private byte[] data;
    /**
     * Property id of the setting to write; it is copied into clones so the retried request targets
     * the same setting.
     */
    private int settingPropertyId;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSettingPropertyId() {
        return settingPropertyId;
    }

    public void setSettingPropertyId(int settingPropertyId) {
        this.settingPropertyId = settingPropertyId;
    }

    /**
     * Precedence is error, then reply, then the acknowledge flag. When acknowledgement was
     * required but nothing came back, the callback gets UNKNOWN. Without it, success is reported
     * with a null model because no reply was expected. A reply always yields a new
     * SensorSettingStatus filled from the response data, not the job's own model.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElementImpl(), getGroupImpl(), errorType);
        } else if (result != null) {
            SensorSettingStatus model = new SensorSettingStatus();
            model.setData(result.getData());
            getCallback().success(getElementImpl(), getGroupImpl(), model);
        } else if (getFlags().getAcknowledgeRequired()) {
            getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        } else {
            getCallback().success(getElementImpl(), getGroupImpl(), null);
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlElementSensorSetSettingJob(this);
    }

    /**
     * Feeds a TIMEOUT error into handleResult, so the error branch runs before the acknowledge
     * flag is ever checked.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * Copies element, group, callback, setting property id, model and payload into the new job.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlElementSensorSetSettingJob cloned = new ControlElementSensorSetSettingJob();

        cloned.setElement(getElementImpl());
        cloned.setGroupImpl(getGroupImpl());
        cloned.setCallback(getCallback());
        cloned.setSettingPropertyId(getSettingPropertyId());
        cloned.setModel(getModel());
        cloned.setData(data);
        return cloned;
    }
}
