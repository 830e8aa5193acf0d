/*
 * Declares the network root of the data model: its identity (UUID, name, timestamp, version), the
 * subnets, provisioners and scenes it holds, and factory methods that make new subnets and scenes
 * inside it. Renaming, creation and local removal each report failure through a checked exception
 * in the signature.
 */
package com.belrinor.bluetoothmesh.adk.data_model.network;

import com.belrinor.bluetoothmesh.adk.data_model.key.NetKey;
import com.belrinor.bluetoothmesh.adk.data_model.provisioner.Provisioner;
import com.belrinor.bluetoothmesh.adk.data_model.scene.Scene;
import com.belrinor.bluetoothmesh.adk.data_model.scene.SceneCreateException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetCreationException;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;

import java.util.Set;
import java.util.UUID;

public interface Network {
    UUID getUuid();

    String getName();

    void setName(String name) throws NetworkChangeNameException;

    Long getTimestamp();

    String getVersion();

    Set<Subnet> getSubnets();

    Set<Provisioner> getProvisioners();

    Set<Scene> getScenes();

    boolean canCreateSubnet();

    /**
     * Catching SubnetCreationException here also catches SubnetMaxExceededException, its subclass
     * in this package.
     */
    Subnet createSubnet(String name) throws SubnetCreationException;

    /**
     * Same as above, but with a caller-supplied NetKey.
     */
    Subnet createSubnet(String name, NetKey netKey) throws SubnetCreationException;

    Subnet getPrimarySubnet();

    Scene createScene(String name, int number) throws SceneCreateException;

    void removeOnlyFromLocalStructure() throws DatabaseException;
}
