/*
 * Sensor sampling functions keyed by integer codes 0x00 to 0x07; fromInt maps a code back to its
 * constant.
 */
package com.belrinor.bluetoothmesh.adk.data_model.model;

/**
 * Class representing a sampling function of the measurements
 */
public enum SensorSamplingFunction {

    SensorSamplingFunctionUnspecified(0x00),
    SensorSamplingFunctionInstantaneous(0x01),
    SensorSamplingFunctionArithmeticMean(0x02),
    SensorSamplingFunctionRMS(0x03),
    SensorSamplingFunctionMaximum(0x04),
    SensorSamplingFunctionMinimum(0x05),
    SensorSamplingFunctionAccumulated(0x06),
    SensorSamplingFunctionCount(0x07);


    int value;

    SensorSamplingFunction(int value) {
        this.value = value;
    }

    /**
     * Linear scan over values(), so 0x02 yields SensorSamplingFunctionArithmeticMean, while a code
     * outside 0 to 7, such as 8, falls through to null, which callers must handle.
     */
    public static SensorSamplingFunction fromInt(int value) {
        for (SensorSamplingFunction samplingFunction : values()) {
            if(samplingFunction.getValue() == value)
                return samplingFunction;
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}
