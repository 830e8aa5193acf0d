/*
 * Contract for one device entry in the mesh data model: its name, UUID bytes, device key, the
 * subnets and groups it belongs to, its elements and composition data, and its security and
 * settings views. Renaming can throw NodeChangeNameException; local removal can throw
 * DatabaseException.
 */
package com.belrinor.bluetoothmesh.adk.data_model.node;

import com.belrinor.bluetoothmesh.adk.data_model.dcd.DeviceCompositionData;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.key.DevKey;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;

import java.util.Set;

public interface Node {
    String getName();

    void setName(String name) throws NodeChangeNameException;

    /**
     * Unlike Network and Provisioner, the UUID comes back as raw bytes, not java.util.UUID.
     */
    byte[] getUuid();

    DevKey getDevKey();

    boolean isConnectedAsProxy();

    Set<Subnet> getSubnets();

    Element[] getElements();

    Integer getPrimaryElementAddress();

    NodeSecurity getNodeSecurity();

    NodeSettings getNodeSettings();

    Set<Group> getGroups();

    DeviceCompositionData getDeviceCompositionData();

    void removeOnlyFromLocalStructure() throws DatabaseException;
}
