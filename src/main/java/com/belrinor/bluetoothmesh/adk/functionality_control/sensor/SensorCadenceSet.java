/*
 * Holds the parameters of a sensor cadence set request as a mutable bean. The fields are inherited
 * from SensorCadenceSetPrivate and are filled through the setters below. The inherited code works
 * on those same fields. Nothing here checks or encodes the values, so ranges and array lengths are
 * left to whatever consumes the object. The byte-array getters and setters pass the caller's array
 * reference straight through, so later edits to that array change what this object holds.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSensorSetupModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.SensorCadenceSetPrivate;

import java.util.HashSet;
import java.util.Set;

public class SensorCadenceSet extends SensorCadenceSetPrivate implements ControlValueSetSensorSetupModel {

    public SensorCadenceSet() {
    }

    public SensorMessageFlags getSensorMessageFlags() {
        return sensorMessageFlags;
    }

    /**
     * Stores the reference as given, and a null is not rejected here.
     */
    public void setSensorMessageFlags(SensorMessageFlags sensorMessageFlags) {
        this.sensorMessageFlags = sensorMessageFlags;
    }

    public int getSensorPropertyID() {
        return sensorPropertyID;
    }

    public void setSensorPropertyID(int sensorPropertyID) {
        this.sensorPropertyID = sensorPropertyID;
    }

    public int getFastCadencePeriodDivisor() {
        return fastCadencePeriodDivisor;
    }

    public void setFastCadencePeriodDivisor(int fastCadencePeriodDivisor) {
        this.fastCadencePeriodDivisor = fastCadencePeriodDivisor;
    }

    public StatusTriggerType getStatusTriggerType() {
        return statusTriggerType;
    }

    public void setStatusTriggerType(StatusTriggerType statusTriggerType) {
        this.statusTriggerType = statusTriggerType;
    }

    /**
     * Returns raw bytes with no conversion. StatusTriggerType's own documentation ties how cadence
     * values are read to the trigger type chosen.
     */
    public byte[] getStatusTriggerDeltaDown() {
        return statusTriggerDeltaDown;
    }

    public void setStatusTriggerDeltaDown(byte[] statusTriggerDeltaDown) {
        this.statusTriggerDeltaDown = statusTriggerDeltaDown;
    }

    public byte[] getStatusTriggerDeltaUp() {
        return statusTriggerDeltaUp;
    }

    public void setStatusTriggerDeltaUp(byte[] statusTriggerDeltaUp) {
        this.statusTriggerDeltaUp = statusTriggerDeltaUp;
    }

    public int getStatusMinInterval() {
        return statusMinInterval;
    }

    public void setStatusMinInterval(int statusMinInterval) {
        this.statusMinInterval = statusMinInterval;
    }

    public byte[] getFastCadenceLow() {
        return fastCadenceLow;
    }

    public void setFastCadenceLow(byte[] fastCadenceLow) {
        this.fastCadenceLow = fastCadenceLow;
    }

    public byte[] getFastCadenceHigh() {
        return fastCadenceHigh;
    }

    public void setFastCadenceHigh(byte[] fastCadenceHigh) {
        this.fastCadenceHigh = fastCadenceHigh;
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
