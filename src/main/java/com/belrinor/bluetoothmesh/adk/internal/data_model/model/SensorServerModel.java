/*
 * A SIG model that also carries the set of sensors reported for it.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.Sensor;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SensorServerModel extends SigModelImpl {

    private Set<SensorImpl> sensors = new HashSet<>();

    public SensorServerModel() {
    }

    public SensorServerModel(int identifier, String name, boolean supportPublish, boolean supportSubscribe, ElementImpl meshElement) {
        super(identifier, name, supportPublish, supportSubscribe, meshElement);
    }

    /**
     * Stores the caller's set itself rather than a copy, so later changes to that set show through
     * getSensors.
     */
    public void updateSensors(Set<SensorImpl> sensors) {
        this.sensors = sensors;
    }

    /**
     * A view returned earlier keeps showing the old set after updateSensors replaces it.
     */
    public Set<Sensor> getSensors() {
        return Collections.unmodifiableSet(sensors);
    }

}
