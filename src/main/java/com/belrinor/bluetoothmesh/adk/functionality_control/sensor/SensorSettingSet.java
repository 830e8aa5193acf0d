/*
 * Collects the values of a sensor setting set request: the message flags, the sensor property ID,
 * the setting property ID and the raw setting bytes. These live in inherited fields that callers
 * fill through plain setters with no checking. The class reports SensorClient and
 * SensorSetupServer as supported and SensorClient as its own model.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSensorSetupModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorSettingSetPrivate;

import java.util.HashSet;
import java.util.Set;

public class SensorSettingSet extends SensorSettingSetPrivate  implements ControlValueSetSensorSetupModel {

    public SensorSettingSet() {
    }

    public SensorMessageFlags getSensorMessageFlags() {
        return sensorMessageFlags;
    }

    public void setSensorMessageFlags(SensorMessageFlags sensorMessageFlags) {
        this.sensorMessageFlags = sensorMessageFlags;
    }

    public int getSensorPropertyID() {
        return sensorPropertyID;
    }

    public void setSensorPropertyID(int sensorPropertyID) {
        this.sensorPropertyID = sensorPropertyID;
    }

    public int getSettingPropertyID() {
        return settingPropertyID;
    }

    public void setSettingPropertyID(int settingPropertyID) {
        this.settingPropertyID = settingPropertyID;
    }

    public byte[] getSettingRaw() {
        return settingRaw;
    }

    /**
     * The array is kept by reference, so editing it after this call changes the stored setting
     * value.
     */
    public void setSettingRaw(byte[] settingRaw) {
        this.settingRaw = settingRaw;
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
