/*
 * Gives access to the raw bytes of a sensor series status reply. SensorClient and SensorServer are
 * its supported models, and SensorClient is returned as its own.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorSeriesStatusPrivate;

import java.util.HashSet;
import java.util.Set;

public class SensorSeriesStatus extends SensorSeriesStatusPrivate implements ControlValueGetSensorModel {

    public SensorSeriesStatus() {
    }

    /**
     * The array is returned by reference, not copied, so caller edits reach the stored data.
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
