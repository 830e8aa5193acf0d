package com.belrinor.bluetoothmesh.adk.data_model.model;

/**
 * Class representing a sensor data descriptor in the mesh system
 */
public interface Sensor {

    /**
     * Only exposes the descriptor. Any measured values are not part of this type.
     */
    Descriptor getDescriptor();

}
