/*
 * Contract for a subnet that belongs to a Network: its name, primary flag, security view and net
 * key, plus the groups and nodes it holds. It offers two ways to remove it, a local-only removal
 * that throws and a callback-driven removal.
 */
package com.belrinor.bluetoothmesh.adk.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.data_model.key.NetKey;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;

import java.util.Set;

public interface Subnet {

    String getName();

    void setName(String name) throws SubnetChangeNameException;

    boolean isPrimary();

    SubnetSecurity getSubnetSecurity();

    NetKey getNetKey();

    Network getNetwork();

    boolean canCreateGroup();

    /**
     * Takes the group name, the AppKey it binds, and the address as a boxed Integer; any failure
     * surfaces as GroupCreationException.
     */
    Group createGroup(String name, AppKey appKey, Integer address) throws GroupCreationException;

    Set<Group> getGroups();

    Set<Node> getNodes();

    void removeOnlyFromLocalStructure() throws DatabaseException;

    /**
     * @param subnetRemovalCallback callback notified of the removal result.
     */
    void removeSubnet(SubnetRemovalCallback subnetRemovalCallback);
}
