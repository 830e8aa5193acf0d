/*
 * Exposes the raw bytes of a sensor setting status reply. It pairs them with SensorClient and
 * SensorSetupServer as supported models and SensorClient as its own model.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorSettingStatusPrivate;

import java.util.HashSet;
import java.util.Set;

public class SensorSettingStatus extends SensorSettingStatusPrivate implements ControlValueGetSensorModel {

    public SensorSettingStatus() {
    }

    /**
     * Returns the inherited array itself, so a caller that edits it changes this object's data as
     * well.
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
