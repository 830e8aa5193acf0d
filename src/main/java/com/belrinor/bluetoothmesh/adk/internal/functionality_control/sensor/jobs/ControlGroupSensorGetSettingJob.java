/*
 * Ends a group request for a single sensor setting. Reply data goes into the job's
 * SensorSettingStatusPrivate model, and the handler learns of success, an error, a timeout or an
 * empty result.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorSettingStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

public class ControlGroupSensorGetSettingJob extends ControlGroupSensorGetJobBase {
    @Override
    public void handleResult(SensorClientResponse response, ErrorType error) {
        if (error != null) {
            getHandler().error(null, getGroupImpl(), error);
            return;
        }
        if (response != null) {
            ((SensorSettingStatusPrivate) getModel()).setData(response.getData());

            getHandler().success(getElement(response), getGroupImpl(), getModel());
            return;
        }
        // Reached only when both arguments are null, since each earlier branch returns; the
        // handler then gets UNKNOWN with a null element.
        getHandler().error(null, getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        // Double dispatch: the visitor supplies its sensor sub-visitor, and that sub-visitor's
        // method for this class is then called with this job.
        visitor.getFunctionalityControlSensorVisitor().visitControlGroupSensorGetSettingJob(this);
    }

    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlGroupSensorGetSettingJob job = new ControlGroupSensorGetSettingJob();
        job.setGroupImpl(getGroupImpl());
        job.setHandler(getHandler());
        job.setSensorPropertiesGet(getSensorPropertiesGet());
        job.setModel(getModel());

        return job;
    }
}
