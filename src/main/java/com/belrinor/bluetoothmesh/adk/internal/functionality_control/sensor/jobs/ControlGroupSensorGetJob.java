/*
 * Ends a plain group sensor status request. Reply data is stored in the job's model, which is then
 * passed to the handler's success callback together with the element from getElement. The visitor
 * reaches the job through accept, which calls the sensor sub-visitor's method for this exact
 * class, so each job type needs its own visit method.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorStatusPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

public class ControlGroupSensorGetJob extends ControlGroupSensorGetJobBase {
    @Override
    public void handleResult(SensorClientResponse response, ErrorType error) {
        if (error != null) {
            getHandler().error(null, getGroupImpl(), error);
            return;
        }
        if (response != null) {
            ((SensorStatusPrivate) getModel()).setData(response.getData());

            getHandler().success(getElement(response), getGroupImpl(), getModel());
            return;
        }
        getHandler().error(null, getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSensorVisitor().visitControlGroupSensorGetJob(this);
    }

    @Override
    public void timeout() {
        // A timeout runs through handleResult with a TIMEOUT error and no response, so it takes
        // the first branch and reaches the handler as error(null, group, TIMEOUT).
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlGroupSensorGetJob job = new ControlGroupSensorGetJob();
        job.setGroupImpl(getGroupImpl());
        job.setHandler(getHandler());
        job.setSensorPropertiesGet(getSensorPropertiesGet());
        job.setModel(getModel());

        return job;
    }
}
