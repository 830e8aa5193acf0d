/*
 * Ends a group request for a sensor's setting list. The reply is handed whole to the model's
 * parseSettingsStatusFrom, and then the handler's success callback gets the replying element, the
 * group and the model. Errors, timeouts and empty results all end in the handler's error callback
 * with a null element.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorSettingsStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

public class ControlGroupSensorGetSettingsJob extends ControlGroupSensorGetJobBase {
    @Override
    public void handleResult(SensorClientResponse response, ErrorType error) {
        // Errors, including the TIMEOUT built by timeout(), return here before the response is
        // looked at.
        if (error != null) {
            getHandler().error(null, getGroupImpl(), error);
            return;
        }
        if (response != null) {
            ((SensorSettingsStatusPrivate) getModel()).parseSettingsStatusFrom(response);

            getHandler().success(getElement(response), getGroupImpl(), getModel());
            return;
        }
        getHandler().error(null, getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSensorVisitor().visitControlGroupSensorGetSettingsJob(this);
    }

    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The copy takes this job's group, handler, property request and model through setters,
        // giving a separate job object with the same target.
        ControlGroupSensorGetSettingsJob job = new ControlGroupSensorGetSettingsJob();
        job.setGroupImpl(getGroupImpl());
        job.setHandler(getHandler());
        job.setSensorPropertiesGet(getSensorPropertiesGet());
        job.setModel(getModel());

        return job;
    }
}
