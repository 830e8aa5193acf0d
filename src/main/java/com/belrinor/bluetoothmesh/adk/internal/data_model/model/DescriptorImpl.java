/*
 * Represents a sensor descriptor, built either from its field values or by decoding an 8-byte
 * record; both constructors funnel into init, and equality compares every field while hashing only
 * the property ID.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.Descriptor;
import com.belrinor.bluetoothmesh.adk.data_model.model.SensorSamplingFunction;
import com.belrinor.bluetoothmesh.adk.internal.util.BitsCutter;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

public class DescriptorImpl implements Descriptor {

    private int propertyID;
    private int positiveTolerance;
    private int negativeTolerance;
    private SensorSamplingFunction samplingFunction;
    private int measurementPeriod;
    private int updateInterval;

    public DescriptorImpl(int propertyID, int positiveTolerance, int negativeTolerance, SensorSamplingFunction samplingFunction, int measurementPeriod, int updateInterval) {
        init(propertyID, positiveTolerance, negativeTolerance, samplingFunction, measurementPeriod, updateInterval);
    }

    /**
     * Reads fixed offsets: bytes 0–1 property ID, 2–4 packed tolerances, 5 sampling function, 6
     * measurement period and 7 update interval, so the array needs at least 8 bytes from index 0.
     */
    public DescriptorImpl(byte[] bytes) {

        int propertyID = Utils.convertUint16ToInt(bytes, 0);

        int toleranceBytes = Utils.convertInt24ToInt(bytes, 2);

        // The 24-bit tolerance field holds two 12-bit values; the first cut gives the positive
        // tolerance and the second the negative one, so each lies in 0..4095.
        BitsCutter cutter = new BitsCutter(toleranceBytes);

        int positiveTolerance = cutter.cut(12);
        int negativeTolerance = cutter.cut(12);

        int samplingFunction = Utils.convertUint8ToInt(bytes, 5);
        int measurementPeriod = Utils.convertUint8ToInt(bytes, 6);
        int updateInterval = Utils.convertUint8ToInt(bytes, 7);

        // The raw sampling byte is mapped through SensorSamplingFunction.fromInt before storing;
        // the other values are stored as read.
        init(propertyID, positiveTolerance, negativeTolerance, SensorSamplingFunction.fromInt(samplingFunction), measurementPeriod, updateInterval);
    }

    private void init(int propertyID, int positiveTolerance, int negativeTolerance, SensorSamplingFunction samplingFunction, int measurementPeriod, int updateInterval) {
        this.propertyID = propertyID;
        this.positiveTolerance = positiveTolerance;
        this.negativeTolerance = negativeTolerance;
        this.samplingFunction = samplingFunction;
        this.measurementPeriod = measurementPeriod;
        this.updateInterval = updateInterval;
    }

    @Override
    public int getPropertyID() {
        return propertyID;
    }

    @Override
    public int getPositiveTolerance() {
        return positiveTolerance;
    }

    @Override
    public int getNegativeTolerance() {
        return negativeTolerance;
    }

    @Override
    public SensorSamplingFunction getSamplingFunction() {
        return samplingFunction;
    }

    @Override
    public int getMeasurementPeriod() {
        return measurementPeriod;
    }

    @Override
    public int getUpdateInterval() {
        return updateInterval;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than a class check, so a subclass instance with equal fields
        // compares equal.
        if (!(o instanceof DescriptorImpl)) {
            return false;
        }
        DescriptorImpl other = (DescriptorImpl) o;
        if (this.propertyID != other.getPropertyID()) {
            return false;
        }
        if (this.positiveTolerance != other.getPositiveTolerance()) {
            return false;
        }
        if (this.negativeTolerance != other.getNegativeTolerance()) {
            return false;
        }
        if (this.samplingFunction != other.getSamplingFunction()) {
            return false;
        }
        if (this.measurementPeriod != other.getMeasurementPeriod()) {
            return false;
        }
        if (this.updateInterval != other.getUpdateInterval()) {
            return false;
        }
        return true;
    }

    /**
     * Hashing only propertyID stays consistent with equals because equal descriptors must share
     * that ID; descriptors differing only in tolerances or timing land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return propertyID;
    }
}
