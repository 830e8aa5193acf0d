/*
 * Exposes the descriptor set of a sensor descriptor reply, inherited from
 * SensorDescriptorsPrivate. It reports SensorClient and SensorServer as the models it works with,
 * and SensorClient as its own.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.data_model.model.Descriptor;
import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorDescriptorsPrivate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SensorDescriptors extends SensorDescriptorsPrivate implements ControlValueGetSensorModel {

    public SensorDescriptors() {
    }

    /**
     * Wraps the inherited set in a read-only view instead of copying it. Adding to or removing
     * from the result throws UnsupportedOperationException, yet later changes to the underlying
     * set still show through. A null set makes this call throw NullPointerException.
     */
    public Set<Descriptor> getDescriptors() {
        return  Collections.unmodifiableSet(descriptors);
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.SensorClient);
        set.add(ModelIdentifier.SensorServer);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.SensorClient;
    }

}
