package com.belrinor.bluetoothmesh.adk.data_model.element;

import com.belrinor.bluetoothmesh.adk.data_model.model.Sensor;
import com.belrinor.bluetoothmesh.adk.data_model.model.SigModel;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

import java.util.Set;

/**
 * Representation of the actual element in the mesh network.
 * Element on its own means nothing special but it can hold {@link SigModel}s and/or {@link VendorModel}s
 */
public interface Element {

    /**
     * Element's address as {@link Integer}.
     * @return Element's address
     */
    int getAddress();

    /**
     * Get index of this element in {@link Node}'s elements array
     * @return Element's index
     */
    int getIndex();

    /**
     * Get location of this element.
     * @return Element's location
     */
    Integer getLocation();

    /**
     * Name of the element. Can be provided by user without any impact on mesh operations
     * @return Element's name
     */
    String getName();

    /**
     * Gets the {@link Node}, to which this element belongs.
     * @return that node
     */
    Node getNode();

    /**
     * All SIG models in this element
     * @return set of all SIG models in this element
     */
    Set<SigModel> getSigModels();

    /**
     * All vendor models in this element
     * @return set of all vendor models in this element
     */
    Set<VendorModel> getVendorModels();

    /**
     * Returns set of all information about sensors in this element
     * @return set of information about sensors
     */
    Set<Sensor> sensorsFromSensorServerModel();

    /**
     * Change the name of the element
     * @param name new name
     * @throws ElementChangeNameException thrown when error occurred while changing the name
     */
    void setName(String name) throws ElementChangeNameException;
}
