/*
 * Read-only sensor descriptor returned by Sensor.getDescriptor(): property id, tolerances,
 * sampling function and timing values.
 */
package com.belrinor.bluetoothmesh.adk.data_model.model;

public interface Descriptor {

    int getPropertyID();

    int getPositiveTolerance();

    int getNegativeTolerance();

    SensorSamplingFunction getSamplingFunction();

    int getMeasurementPeriod();

    int getUpdateInterval();


}
