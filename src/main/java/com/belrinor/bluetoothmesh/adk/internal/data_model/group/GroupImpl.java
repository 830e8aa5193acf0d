/*
 * Represents a mesh group: a named address tied to an application key and a subnet, with the nodes
 * and SIG and vendor models that belong to it. Membership is kept on both sides: linking a node or
 * model updates the group's own set and the node's or model's group set, and these operations then
 * save the database through the shared BluetoothMeshImpl. Removing a node drops the group's key
 * from the node unless the key is shared among the node's groups, and unlinks every group model on
 * the node's elements. Identity rests only on databaseUuid, and group removal is handed to a
 * GroupRemovalManagement created lazily.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.group;

import com.google.gson.annotations.SerializedName;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.group.GroupChangeNameException;
import com.belrinor.bluetoothmesh.adk.data_model.group.GroupRemovalCallback;
import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.data_model.model.SigModel;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.AppKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SigModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeAppKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class GroupImpl implements Group {
    /**
     * Gson reads this from either databaseUuid or uuid_database. The initializer gives each new
     * instance a random value, and equals and hashCode use only this field.
     */
    @SerializedName(alternate = {"uuid_database"}, value = "databaseUuid")
    UUID databaseUuid = UUID.randomUUID();

    private String name;
    @SerializedName("appKey")
    private AppKeyImpl appKey;
    private Integer address;
    @Exclude
    private Set<NodeImpl> nodes = new HashSet<>();
    @Exclude
    private SubnetImpl subnet;
    @Exclude
    private final Set<SigModelImpl> sigModels = new HashSet<>();
    @Exclude
    private final Set<VendorModelImpl> vendorModels = new HashSet<>();
    @Exclude
    public BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();
    private GroupImpl parentGroup;
    private UUID virtualAddress;
    @Exclude
    private GroupRemovalManagement groupRemovalManagement;
    public static final String APP_KEY_FIELD_NAME = "appKey";
    public static final String SIG_MODELS_FIELD_NAME = "sigModels";
    public static final String VENDOR_MODELS_FIELD_NAME = "vendorModels";

    /**
     * Field initializers run here, so even this constructor yields empty sets, a random UUID and
     * the mesh singleton.
     */
    GroupImpl() {
    }

    public GroupImpl(String groupName, AppKeyImpl appKey, Integer address, SubnetImpl subnet) {
        this();
        this.name = groupName;
        this.appKey = appKey;
        this.address = address;
        this.subnet = subnet;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) throws GroupChangeNameException {
        this.name = name;

        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new GroupChangeNameException(e);
        }
    }

    @Override
    public AppKey getAppKey() {
        return appKey;
    }

    public AppKeyImpl getAppKeyImpl() {
        return appKey;
    }

    /**
     * Replaces the key reference only; the nodes' key sets and the database are not touched.
     */
    public void setAppKey(AppKeyImpl appKey) {
        this.appKey = appKey;
    }

    @Override
    public Set<Node> getNodes() {
        return Collections.unmodifiableSet(nodes);
    }

    /**
     * Replaces the set reference; views returned by getNodes before this call still show the old
     * set.
     */
    void setNodes(Set<NodeImpl> nodes) {
        this.nodes = nodes;
    }

    public Set<NodeImpl> getNodesImpl() {
        return nodes;
    }

    @Override
    public Subnet getSubnet() {
        return subnet;
    }

    public void setSubnet(SubnetImpl subnet) {
        this.subnet = subnet;
    }

    public SubnetImpl getSubnetImpl() {
        return subnet;
    }

    /**
     * Updates only this group's side; the node's group set and keys are left alone, unlike
     * addNodeToGroup.
     */
    public void addNode(NodeImpl node) throws DatabaseException {
        nodes.add(node);
        bluetoothMesh.saveDatabase();
    }

    @Override
    public UUID getVirtualAddress() {
        return virtualAddress;
    }

    public void setVirtualAddress(UUID virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    @Override
    public GroupImpl getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(GroupImpl parentGroup) {
        this.parentGroup = parentGroup;
    }

    /**
     * Gives the node the group's key, links node and group on both sides, then saves once after
     * all three changes.
     */
    public void addNodeToGroup(NodeImpl node) throws DatabaseException {
        NodeAppKeyImpl nodeAppKey = new NodeAppKeyImpl(this.getAppKey());
        node.getNodeSecurity().getAppKeysImpl().add(nodeAppKey);

        node.getGroupsImpl().add(this);
        this.nodes.add(node);

        bluetoothMesh.saveDatabase();
    }

    /**
     * Runs the key check before removeGroup, so the node's group set still contains this group
     * when isSharedBetweenGroups is asked.
     */
    public void removeNodeFromGroup(NodeImpl node) throws DatabaseException {
        removeAppKeyFromNodeSecurity(node);
        removeGroupFromModels(node);
        removeGroup(node);
        bluetoothMesh.saveDatabase();
    }

    private void removeAppKeyFromNodeSecurity(NodeImpl node) {
        // The key stays if it is shared among the node's groups. The removal uses a freshly built
        // NodeAppKeyImpl, so it relies on that class's equality to match the stored entry.
        if (!getAppKeyImpl().isSharedBetweenGroups(node.getGroupsImpl())) {
            NodeAppKeyImpl nodeAppKey = new NodeAppKeyImpl(this.getAppKey());
            node.getNodeSecurity().getAppKeysImpl().remove(nodeAppKey);
        }
    }

    private void removeGroupFromModels(NodeImpl node) {
        // Gathers every model from all of the node's elements, then drops from this group's sets
        // each model found among them.
        Set<SigModelImpl> sigModels = new HashSet<>();
        Set<VendorModelImpl> vendorModels = new HashSet<>();
        for (ElementImpl element : node.getElementsImpl()) {
            sigModels.addAll(element.getSigModelsImpl());
            vendorModels.addAll(element.getVendorModelsImpl());
        }
        removeGroupFromModels(getSigModelsImpl().iterator(), sigModels);
        removeGroupFromModels(getVendorModelsImpl().iterator(), vendorModels);
    }

    /**
     * Removes through the iterator so the group's set can shrink during the walk; removing through
     * the set directly in this loop would throw ConcurrentModificationException for a HashSet.
     */
    private <T extends ModelImpl> void removeGroupFromModels(Iterator<T> iterator, Set<T> modelsOfNode) {
        while (iterator.hasNext()) {
            T model = iterator.next();
            if (modelsOfNode.contains(model)) {
                // The model's own group link is cut first, then the model is dropped from the
                // group's set.
                model.getGroupsImpl().remove(this);
                iterator.remove();
            }
        }
    }

    private void removeGroup(NodeImpl node) {
        node.getGroupsImpl().remove(this);
        nodes.remove(node);
    }

    @Override
    public Set<SigModel> getSigModels() {
        return Collections.unmodifiableSet(sigModels);
    }

    public Set<SigModelImpl> getSigModelsImpl() {
        return sigModels;
    }

    @Override
    public Set<VendorModel> getVendorModels() {
        return Collections.unmodifiableSet(vendorModels);
    }

    public Set<VendorModelImpl> getVendorModelsImpl() {
        return vendorModels;
    }

    public void addModel(ModelImpl model) throws DatabaseException {
        // isSIGModel must agree with the runtime class, or the cast throws ClassCastException.
        if (model.isSIGModel()) {
            sigModels.add((SigModelImpl) model);
        } else {
            vendorModels.add((VendorModelImpl) model);
        }
        // Both sides are linked before the save; if the save fails, the in-memory links stay.
        model.addGroup(this);
        bluetoothMesh.saveDatabase();
    }

    public void removeModel(ModelImpl model) throws DatabaseException {
        if (model.isSIGModel()) {
            sigModels.remove((SigModelImpl) model);
        } else {
            vendorModels.remove((VendorModelImpl) model);
        }
        // Mirror of addModel: both sides are unlinked, then the database is saved.
        model.removeGroup(this);
        bluetoothMesh.saveDatabase();
    }

    @Override
    public Integer getAddress() {
        return address;
    }

    @Override
    public void removeGroup(GroupRemovalCallback completionCallback) {
        // Removal work goes to the shared GroupRemovalManagement, which reports back through the
        // callback.
        getGroupRemovalManagement().removeWithCallback(completionCallback);
    }

    @Override
    public void removeOnlyFromLocalStructure() throws DatabaseException {
        getGroupRemovalManagement().removeOnlyFromLocalStructure();
    }

    public UUID getDatabaseUuid() {
        return databaseUuid;
    }

    /**
     * Created on first use and reused after that, so both removal paths share one instance bound
     * to this group.
     */
    private GroupRemovalManagement getGroupRemovalManagement() {
        if (groupRemovalManagement == null) {
            groupRemovalManagement = new GroupRemovalManagement(this);
        }
        return groupRemovalManagement;
    }

    /**
     * Collects the address of every element of every member node. Nodes with a null element
     * collection are skipped, duplicates collapse in the set, and a group with no nodes gives an
     * empty set.
     */
    public Set<Integer> getSourceAddresses() {
        Set<Integer> sourceAddresses = new HashSet<>();
        for (Node node : nodes) {
            if (node.getElements() == null) {
                continue;
            }
            for (Element element : node.getElements()) {
                sourceAddresses.add(element.getAddress());
            }
        }

        return sourceAddresses;
    }

    /**
     * Returns the first member element with this address, or null. If several match, the iteration
     * order of the HashSet decides which one is returned.
     */
    public ElementImpl findElementByAddress(int address) {
        for (NodeImpl node : nodes) {
            if (node.getElementsImpl() == null) {
                continue;
            }
            for (ElementImpl element : node.getElementsImpl()) {
                if (address == element.getAddress()) {
                    return element;
                }
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupImpl group = (GroupImpl) o;
        // Name, address and membership are ignored here, so a group keeps the same hash in sets
        // such as a node's group set while those fields change.
        return Objects.equals(databaseUuid, group.databaseUuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(databaseUuid);
    }

    @Override
    public String toString() {
        // The address is printed in lowercase hex; for example, 49153 shows as 0xc001.
        return "Group{" +
                "name='" + name + '\'' +
                ", address=0x" + Integer.toHexString(address) +
                '}';
    }
}
