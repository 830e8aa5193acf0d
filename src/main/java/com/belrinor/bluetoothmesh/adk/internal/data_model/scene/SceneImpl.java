/*
 * Represents a numbered, named scene in a network together with the set of nodes that belong to it
 * locally. Each mutating call changes memory first and then saves the whole database through
 * BluetoothMeshImpl, wrapping a DatabaseException in a scene-specific exception; the in-memory
 * change is kept when that save fails. Scenes are equal when their numbers match, so removal from
 * the network's scene set finds this scene by number. Removing itself needs the network reference
 * set by the constructor or by setNetwork.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.scene;

import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.scene.Scene;
import com.belrinor.bluetoothmesh.adk.data_model.scene.SceneChangeException;
import com.belrinor.bluetoothmesh.adk.data_model.scene.SceneRemoveException;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class SceneImpl implements Scene {

    private int number;
    private String name;
    @Exclude
    private NetworkImpl network;
    /**
     * A hash set, so adding a node that NodeImpl's equals already finds in the set leaves it
     * unchanged.
     */
    private Set<NodeImpl> nodes = new HashSet<>();

    @Exclude
    private BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();

    /**
     * Leaves name null, number 0 and network null; only the field initializers run.
     */
    SceneImpl() {
    }

    public SceneImpl(String name, int number, NetworkImpl network) {
        this();
        this.name = name;
        this.number = number;
        this.network = network;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) throws SceneChangeException {
        this.name = name;
        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new SceneChangeException(e);
        }
    }

    public void setNetwork(NetworkImpl network) {
        this.network = network;
    }

    @Override
    public int getNumber() {
        return number;
    }

    /**
     * Returns the live set, so changes made through it skip the database save done by the add and
     * remove methods.
     */
    public Set<NodeImpl> getNodesImpl() {
        return nodes;
    }

    @Override
    public Set<Node> getNodes() {
        return Collections.unmodifiableSet(nodes);
    }

    @Override
    public void addNodeToLocalStructure(Node node) throws SceneChangeException {
        // A Node that is not a NodeImpl fails this cast with ClassCastException before anything is
        // saved.
        nodes.add((NodeImpl) node);
        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new SceneChangeException(e);
        }
    }

    @Override
    public void removeNodeFromLocalStructure(Node node) throws SceneChangeException {
        // Removing a node that is not present changes nothing, but the database is still saved.
        nodes.remove(node);
        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new SceneChangeException(e);
        }
    }

    @Override
    public void removeOnlyFromLocalStructure() throws SceneRemoveException {
        // A null network throws NullPointerException here, before any save happens.
        network.getScenesImpl().remove(this);
        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new SceneRemoveException(e);
        }
    }

    public NetworkImpl getNetworkImpl() {
        return network;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneImpl scene = (SceneImpl) o;
        // Only the number counts; a scene renamed or holding different nodes still equals another
        // with the same number.
        return number == scene.number;
    }

    @Override
    public int hashCode() {
        return Objects.hash(number);
    }
}
