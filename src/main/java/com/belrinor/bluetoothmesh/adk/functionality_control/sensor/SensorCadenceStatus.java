/*
 * Read-only access to a sensor cadence status reply. It exposes the inherited raw data bytes and
 * names SensorClient and SensorSetupServer as its supported models, with SensorClient as its own.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorCadenceStatusPrivate;

import java.util.HashSet;
import java.util.Set;

public class SensorCadenceStatus extends SensorCadenceStatusPrivate implements ControlValueGetSensorModel {

    public SensorCadenceStatus() {
    }

    /**
     * Returns the inherited array itself rather than a copy, so any change the caller makes is
     * seen by this object too.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.SensorClient);
        set.add(ModelIdentifier.SensorSetupServer);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.SensorClient;
    }

}
