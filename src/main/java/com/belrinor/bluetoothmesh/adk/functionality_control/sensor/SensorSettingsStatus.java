/*
 * Exposes the setting property IDs from a sensor settings status reply, inherited from
 * SensorSettingsStatusPrivate. SensorClient and SensorSetupServer are its supported models, and
 * SensorClient is its own.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorSettingsStatusPrivate;

import java.util.HashSet;
import java.util.Set;

public class SensorSettingsStatus extends SensorSettingsStatusPrivate implements ControlValueGetSensorModel {

    public SensorSettingsStatus() {
    }

    /**
     * Hands back the inherited Integer array itself, so element changes made by the caller are
     * visible in this object.
     */
    public Integer[] getSensorSettingsPropertyIDs() {
        return sensorSettingsPropertyIDs;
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
