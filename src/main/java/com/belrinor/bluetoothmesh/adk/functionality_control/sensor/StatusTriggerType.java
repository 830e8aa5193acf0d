package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

/**
 * Determines how Sensor cadence is defined.
 *
 * @see SensorCadenceSet
 */
public enum StatusTriggerType {

    /**
     * Sensor cadence uses the data format of the Sensor Property ID.
     */
    FORMAT_TYPE_DEFINED,

    /**
     * Sensor cadence has unitless values.
     */
    UNITLESS
}
