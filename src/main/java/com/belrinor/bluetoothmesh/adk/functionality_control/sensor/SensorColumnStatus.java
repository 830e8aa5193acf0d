/*
 * Gives access to the raw bytes of a sensor column status reply. It reports SensorClient and
 * SensorServer as supported models and SensorClient as the model it belongs to.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorColumnStatusPrivate;

import java.util.HashSet;
import java.util.Set;

public class SensorColumnStatus extends SensorColumnStatusPrivate implements ControlValueGetSensorModel {

    public SensorColumnStatus() {
    }

    /**
     * Hands out the inherited array by reference, so writes to the returned array alter this
     * object's data.
     */
    public byte[] getData() {
        return data;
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
