/*
 * Carries a sensor cadence set for one element and reports its outcome. The payload is held in
 * data for whoever sends the request. The reply is handled in handleResult, either from a response
 * or from timeout. Unlike the get jobs, a reply is wrapped in a new SensorCadenceStatus rather
 * than written into the job's model. The acknowledge flag decides whether a missing reply counts
 * as failure.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorCadenceStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorSetJobBase;

public class ControlElementSensorSetCadenceJob extends ControlElementSensorSetJobBase {

    /**
     * Raw cadence payload for the request; handleResult never reads it, and cloneVisitable passes
     * it on.
     */
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * With no error and no result, the acknowledge flag decides the outcome. If acknowledgement
     * was required, the absent reply becomes UNKNOWN. Otherwise no reply was expected, so the
     * callback gets success with a null model. A received reply always produces a fresh
     * SensorCadenceStatus holding the response data.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElementImpl(), getGroupImpl(), errorType);
        } else if (result != null) {
            SensorCadenceStatus model = new SensorCadenceStatus();
            model.setData(result.getData());
            getCallback().success(getElementImpl(), getGroupImpl(), model);
        } else if (getFlags().getAcknowledgeRequired()) {
            getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        } else {
            getCallback().success(getElementImpl(), getGroupImpl(),null);
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlElementSensorSetCadenceJob(this);
    }

    /**
     * Sends a TIMEOUT error through handleResult, so a timeout counts as a failure even when no
     * acknowledgement was required.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * Carries over element, group, callback, model and the payload; there is no property request
     * to copy here.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlElementSensorSetCadenceJob cloned = new ControlElementSensorSetCadenceJob();
        cloned.setElement(getElementImpl());
        cloned.setGroupImpl(getGroupImpl());
        cloned.setCallback(getCallback());
        cloned.setModel(getModel());
        cloned.setData(data);
        return cloned;
    }
}
