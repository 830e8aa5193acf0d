/*
 * Gives access to the raw bytes of a sensor status reply. It lists SensorClient and SensorServer
 * as supported models and names SensorClient as the model it belongs to.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorStatusPrivate;

import java.util.HashSet;
import java.util.Set;

public class SensorStatus extends SensorStatusPrivate implements ControlValueGetSensorModel {

    public SensorStatus() {
    }

    /**
     * Returns the stored array, not a copy, so writes through the result change this object.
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
