/*
 * Holds the in-memory model of one mesh network: its subnets, nodes, scenes and provisioners. Most
 * mutators write to the database through the shared BluetoothMeshImpl instance. Creating a subnet
 * without a key first reserves a free net key index in the stack via StackKeys. Removing a node
 * strips it from its groups and subnets and then from the stack by UUID. A node's scene membership
 * is kept in step by diffing the scenes it is in now against a new list of scene numbers. Two
 * networks are equal when their UUIDs are equal.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.network;

import com.belrinor.bluetoothmesh.adk.data_model.key.NetKey;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkChangeNameException;
import com.belrinor.bluetoothmesh.adk.data_model.network.SubnetMaxExceededException;
import com.belrinor.bluetoothmesh.adk.data_model.scene.Scene;
import com.belrinor.bluetoothmesh.adk.data_model.scene.SceneChangeException;
import com.belrinor.bluetoothmesh.adk.data_model.scene.SceneCreateException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetCreationException;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.IvIndexAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackKeys;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.NetKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.provisioner.ProvisionerImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.scene.SceneImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Provisioner;
import com.belrinor.bluetoothmesh.adk_low.Stack;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class NetworkImpl implements Network {
    public static final String NODES_FIELD_NAME = "nodes";
    public static final String SUBNETS_FIELD_NAME = "subnets";

    private final Set<ProvisionerImpl> provisioners = new HashSet<>();
    private final Set<SceneImpl> scenes = new HashSet<>();

    /**
     * Field initializers run in textual order, so this one must stay above provisioner, which
     * reads bluetoothMesh.getMesh() while it is being initialized.
     */
    @Exclude
    public BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();

    @Exclude
    private Set<SubnetImpl> subnets = new HashSet<>();

    private Long timestamp;
    private String version = "0.9.0";

    @Exclude
    private Set<NodeImpl> nodes = new HashSet<>();

    private String name;
    private UUID uuid;

    NetworkImpl() {
    }

    public NetworkImpl(String name, UUID uuid) {
        this();
        this.name = name;
        this.uuid = uuid;
    }

    // region LOW CONNECTION RELATED

    @Exclude
    public FlowControl flowControl = createFlowControl();

    /**
     * This is resolved once, when the object is built, from the mesh held by the singleton.
     */
    @Exclude
    public Provisioner provisioner = bluetoothMesh.getMesh().getProvisioner();

    private FlowControl createFlowControl() {
        FlowControlVisitor visitor = new FlowControlVisitor();
        return new FlowControl(visitor, 5000, 500, 3);
    }

    // endregion

    // region Network

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) throws NetworkChangeNameException {
        // The new name is assigned before the save, so if the save fails the exception is thrown
        // but the name stays changed in memory.
        this.name = name;
        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new NetworkChangeNameException(e);
        }
    }

    @Override
    public Set<Subnet> getSubnets() {
        // This is a read-only view, so callers see later subnet additions and removals but cannot
        // modify the set through it.
        return Collections.unmodifiableSet(subnets);
    }

    public void setSubnets(Set<SubnetImpl> subnets) {
        this.subnets = subnets;
    }

    @Override
    public Set<com.belrinor.bluetoothmesh.adk.data_model.provisioner.Provisioner> getProvisioners() {
        return Collections.unmodifiableSet(provisioners);
    }

    @Override
    public SubnetImpl createSubnet(String name) throws SubnetCreationException {
        return createSubnet(name, null);
    }

    @Override
    public SubnetImpl createSubnet(String name, NetKey netKey) throws SubnetCreationException {
        try {
            // A NetKey from another implementation makes this cast throw ClassCastException, which
            // the catch below does not handle.
            NetKeyImpl netKeyImpl = (NetKeyImpl) netKey;
            if (netKeyImpl == null) {
                // With no key given, this asks the stack for the first free NET key index below
                // the provisioner's maximum. A null result means every slot is used, which is
                // reported as SubnetMaxExceededException.
                Integer keyIndex = getStackKeys().getFirstAvailableIndex(Stack.MESH_CRYPTO_KEY_TYPE.NET, getMaxNetKeys());
                if (keyIndex == null) {
                    throw new SubnetCreationException(new SubnetMaxExceededException());
                }
                getStackKeys().createNetKey(keyIndex);
                netKeyImpl = new NetKeyImpl(keyIndex);
            }

            // Only the first subnet in an empty network becomes primary, and every later one is
            // secondary.
            boolean primary = subnets.size() == 0;
            SubnetImpl subnet = new SubnetImpl(name, primary, netKeyImpl, this);
            addSubnet(subnet);
            return subnet;
        } catch (ApiException | DatabaseException e) {
            throw new SubnetCreationException(e);
        }
    }

    @Override
    public boolean canCreateSubnet() {
        // A null count is treated as being unable to create a subnet. Otherwise, with a maximum of
        // 4, a count of 3 allows one more subnet and a count of 4 does not.
        Long numberOfNetKeys = getStackKeys().getNumberOfKeys(Stack.MESH_CRYPTO_KEY_TYPE.NET);
        if (numberOfNetKeys == null) return false;
        return numberOfNetKeys < getMaxNetKeys();
    }

    @Override
    public Subnet getPrimarySubnet() {
        return getPrimarySubnetImpl();
    }

    @Override
    public void removeOnlyFromLocalStructure() throws DatabaseException {
        bluetoothMesh.getNetworksImpl().remove(this);
        bluetoothMesh.saveDatabase();
    }

    @Override
    public Set<Scene> getScenes() {
        return Collections.unmodifiableSet(scenes);
    }

    @Override
    public Scene createScene(String name, int number) throws SceneCreateException {
        SceneImpl scene = new SceneImpl(name, number, this);
        // The add returns false when an equal scene is already held. In that case nothing is saved
        // and null is returned instead of a scene.
        if (scenes.add(scene)) {
            try {
                bluetoothMesh.saveDatabase();
            } catch (DatabaseException e) {
                throw new SceneCreateException(e);
            }
            return scene;
        } else
            return null;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    // endregion

    // region local data model

    public SubnetImpl getPrimarySubnetImpl() {
        // This returns the first subnet flagged primary in HashSet iteration order, or null when
        // none is.
        for (SubnetImpl subnet : subnets) {
            if (subnet.isPrimary()) {
                return subnet;
            }
        }
        return null;
    }

    public void addSubnet(SubnetImpl subnet) throws DatabaseException {
        // A duplicate add returns early, so no database write happens.
        if (subnets.contains(subnet)) return;

        subnets.add(subnet);
        bluetoothMesh.saveDatabase();
    }

    /**
     * This is shared by removeNode and NetworksControl.removeNetwork. The database is saved before
     * the stack removal, so a DatabaseException leaves the device still in the mesh stack.
     */
    void removeNodeFromOtherStructures(NodeImpl node) throws DatabaseException {
        // remove node from groups
        node.getGroupsImpl().forEach(group -> {
            group.getNodesImpl().remove(node);
        });
        // The node's own group set is cleared after each group has dropped the node, so the links
        // are cut from both sides.
        node.getGroupsImpl().clear();

        // remove node from subnets
        node.getSubnetsImpl().forEach(subnet -> {
            subnet.getNodesImpl().remove(node);
        });

        bluetoothMesh.saveDatabase();

        StackKeys.getInstance().removeDeviceFromTheMeshStack(node.getUuid());
    }

    // endregion


    // region LOW CONNECTION RELATED

    public Set<ProvisionerImpl> getProvisionersImpl() {
        return provisioners;
    }

    public FlowControl getFlowControl() {
        return flowControl;
    }

    StackKeys getStackKeys() {
        return StackKeys.getInstance();
    }

    int getMaxNetKeys() {
        // The net key limit comes from the provisioner's memory configuration and is read fresh on
        // each call.
        return BluetoothMeshImpl.getInstance().getMesh().getProvisionerConfig().getMemoryConfig().getMaxNetKeys();
    }
    IvIndexAdapter getIvIndexAdapter() {
        return IvIndexAdapter.getInstance();
    }

    // endregion

    // region Population with device

    public Set<SubnetImpl> getSubnetsImpl() {
        return subnets;
    }

    public void removeSubnet(SubnetImpl subnet) throws DatabaseException {
        // Removing an absent subnet returns early without saving.
        if (!subnets.contains(subnet)) return;

        subnets.remove(subnet);
        bluetoothMesh.saveDatabase();
    }

    public Set<NodeImpl> getNodesImpl() {
        return nodes;
    }

    public void setNodes(Set<NodeImpl> nodes) {
        this.nodes = nodes;
    }

    public void addNode(NodeImpl node) throws DatabaseException {
        if (nodes.contains(node)) return;

        nodes.add(node);
        bluetoothMesh.saveDatabase();
    }

    public void removeNode(NodeImpl node) throws DatabaseException {
        // The node is removed from this set even if it was not there, and the cleanup, save and
        // stack removal then run in every case.
        nodes.remove(node);
        removeNodeFromOtherStructures(node);
    }

    public Set<SceneImpl> getScenesImpl() {
        return scenes;
    }

    /**
     * This public form removes the node through each scene's removeNodeFromLocalStructure, and any
     * SceneChangeException stops the loop partway.
     */
    public void removeNodeFromScenes(NodeImpl node) throws SceneChangeException {
        for (SceneImpl scene : scenes) {
            scene.removeNodeFromLocalStructure(node);
        }
    }

    /**
     * Example: a node now in scenes 1 and 2, with sceneNumbers {2, 3}, is removed from scene 1,
     * left in scene 2 and added to scene 3. The save does not throw.
     */
    public void updateScenes(NodeImpl node, int[] sceneNumbers) {
        Set<Integer> sceneNumbersToBeRemoved = new HashSet<>();
        Set<Integer> sceneNumbersToBeAdded = new HashSet<>();

        determineSceneNumbersToBeChanged(node, sceneNumbers, sceneNumbersToBeRemoved, sceneNumbersToBeAdded);

        removeNodeFromScenes(node, sceneNumbersToBeRemoved);
        addNodeToScenes(node, sceneNumbersToBeAdded);
        bluetoothMesh.saveDatabaseNoException();
    }

    /**
     * Both output sets are cleared and then refilled. Duplicate numbers in the array collapse in
     * the set, so they have no extra effect.
     */
    private void determineSceneNumbersToBeChanged(NodeImpl node, int[] mergedSceneNumbers, Set<Integer> sceneNumbersToBeRemoved, Set<Integer> sceneNumbersToBeAdded) {

        Set<Integer> sceneNumbersBeforeUpdate = new HashSet<>();
        Set<Integer> sceneNumbersAfterUpdate = new HashSet<>();

        for (int number : mergedSceneNumbers)
            sceneNumbersAfterUpdate.add(number);

        for (SceneImpl scene : scenes)
            if (scene.getNodes().contains(node))
                sceneNumbersBeforeUpdate.add(scene.getNumber());

        sceneNumbersToBeRemoved.clear();
        sceneNumbersToBeRemoved.addAll(sceneNumbersBeforeUpdate);
        // This is a set difference: the scenes the node was in that are not in the new list.
        sceneNumbersToBeRemoved.removeAll(sceneNumbersAfterUpdate);

        sceneNumbersToBeAdded.clear();
        sceneNumbersToBeAdded.addAll(sceneNumbersAfterUpdate);
        sceneNumbersToBeAdded.removeAll(sceneNumbersBeforeUpdate);
    }

    /**
     * Membership is changed directly on each scene's node set, without the SceneChangeException
     * path used by the public overload.
     */
    private void removeNodeFromScenes(NodeImpl node, Set<Integer> sceneNumbers) {
        for (SceneImpl scene : scenes) {
            if (sceneNumbers.contains(scene.getNumber())) {
                scene.getNodesImpl().remove(node);
            }
        }
    }

    private void addNodeToScenes(NodeImpl node, Set<Integer> sceneNumbers) {
        for (int sceneNumber : sceneNumbers) {
            boolean sceneExists = false;

            // adds node to provided scenes, if scenes already exist
            for (SceneImpl scene : scenes) {
                // Only the first scene with a matching number gets the node.
                if (scene.getNumber() == sceneNumber) {
                    scene.getNodesImpl().add(node);
                    sceneExists = true;
                    break;
                }
            }

            // if scene did not exist yet, create new one and add node to it
            if (!sceneExists) {
                // A scene number not seen before creates a new scene with a null name.
                SceneImpl scene = new SceneImpl(null, sceneNumber, this);
                scene.getNodesImpl().add(node);
                scenes.add(scene);
            }
        }
    }

    /**
     * This returns the first subnet whose key equals netKey, or null when none matches.
     */
    public SubnetImpl getSubnet(NetKey netKey) {
        for (SubnetImpl subnet : subnets) {
            if (subnet.getNetKey().equals(netKey)) {
                return subnet;
            }
        }
        return null;
    }

    public void handleProxyConnectionChange(boolean connected) {
        // A lost proxy connection tells flow control to abort, and a reconnect clears that flag.
        flowControl.setShouldAbort(!connected);
    }

    // endregion

    @Override
    public int hashCode() {
        // Only the uuid takes part, matching equals, so a set holds at most one network per UUID,
        // whatever the names.
        return Objects.hash(uuid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NetworkImpl network = (NetworkImpl) o;
        return Objects.equals(uuid, network.uuid);
    }
}
