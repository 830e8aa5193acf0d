/*
 * Handles the reply to a sensor descriptor get for one element. It also records the reported
 * sensors on the element. handleResult parses the response into the job's model. It then turns
 * each parsed descriptor into a SensorImpl and hands the set to the element's sensor server. Only
 * after that step succeeds does the callback see success. accept dispatches to the sensor visitor,
 * and timeout feeds a TIMEOUT error into the same handler.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.DescriptorImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SensorImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorDescriptorsPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;

import java.util.HashSet;
import java.util.Set;

public class ControlElementSensorGetDescriptionsJob extends ControlElementSensorGetJobBase {

    /**
     * Order matters here: parsing must run before addDescriptorsToSensorServerModel, because that
     * method reads the descriptors the parse produced. A DatabaseException becomes a
     * CANNOT_SAVE_TO_DATABASE error. The early return stops success from also being reported in
     * that case. A null result without an error gives UNKNOWN.
     */
    @Override
    public void handleResult(SensorClientResponse result, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElementImpl(), getGroupImpl(), errorType);
        } else if (result != null) {
            SensorDescriptorsPrivate model = (SensorDescriptorsPrivate) getModel();
            model.parseDescriptorsFrom(result);
            try {
                addDescriptorsToSensorServerModel(model);
            } catch (DatabaseException e) {
                getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.CANNOT_SAVE_TO_DATABASE));
                return;
            }
            getCallback().success(getElementImpl(), getGroupImpl(), getModel());
        } else {
            getCallback().error(getElementImpl(), getGroupImpl(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getFunctionalityControlSensorVisitor().visitControlElementSensorGetDescriptionsJob(this);
    }

    /**
     * Reuses the error branch of handleResult by passing a TIMEOUT error with no result.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * Creates a new job carrying this job's element, group, callback, property request and model.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        ControlElementSensorGetDescriptionsJob cloned = new ControlElementSensorGetDescriptionsJob();
        cloned.setElement(getElementImpl());
        cloned.setGroupImpl(getGroupImpl());
        cloned.setCallback(getCallback());
        cloned.setSensorPropertiesGet(getSensorPropertiesGet());
        cloned.setModel(getModel());
        return cloned;
    }


    /**
     * Wraps every descriptor in a new SensorImpl and collects them in a HashSet. The set is then
     * passed in a single update to the element. With zero descriptors, an empty set is passed. Any
     * DatabaseException is left for handleResult to handle.
     */
    private void addDescriptorsToSensorServerModel(SensorDescriptorsPrivate descriptor) throws DatabaseException {
        Set<SensorImpl> sensorImpls = new HashSet<>();

        for (DescriptorImpl descriptorImpl : descriptor.getDescriptorsImpl()) {
            sensorImpls.add(new SensorImpl(descriptorImpl));
        }

        getElementImpl().updateSensorsInSensorServer(sensorImpls);
    }
}
