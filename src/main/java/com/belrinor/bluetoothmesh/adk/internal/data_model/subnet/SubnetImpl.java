/*
 * Models one subnet: its name, primary flag, network key, security settings, groups and nodes, and
 * ties group creation to the low-level stack. Building one reads the Mesh from the
 * BluetoothMeshImpl singleton for its provisioner and stack, so the mesh must be available first.
 * Group creation checks the name and makes an app key in the stack when none is given. It then
 * picks or checks a group address against the groups of every subnet in the network, adds and
 * binds the group, saves the database and tells every active proxy connection to accept the
 * address. Removal goes through a lazily built SubnetRemovalManagement, and identity is
 * databaseUuid.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.subnet;

import com.google.gson.annotations.SerializedName;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyControl;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.data_model.key.NetKey;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupAddressIncorrectException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupAddressTakenException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupCreationException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupMaxExceededException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupNameIncorrectException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetChangeNameException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetRemovalCallback;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackKeys;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackLocalModels;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.AppKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.NetKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.provisioner.ProvisionerImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Mesh;
import com.belrinor.bluetoothmesh.adk_low.Provisioner;
import com.belrinor.bluetoothmesh.adk_low.Stack;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class SubnetImpl implements Subnet {

    public static final String TAG = SubnetImpl.class.getSimpleName();
    public static final String NODES_FIELD_NAME = "nodes";
    public static final String NET_KEY_FIELD_NAME = "netKey";
    public static final String SECURITY_FIELD_NAME = "subnetSecurity";

    /**
     * Gson reads this field from either "databaseUuid" or "uuid_database" and writes it as
     * "databaseUuid"; equals and hashCode use only this value.
     */
    @SerializedName(value = "databaseUuid", alternate = "uuid_database")
    UUID databaseUuid = UUID.randomUUID();

    private String name;
    private boolean isPrimary;

    @SerializedName(NET_KEY_FIELD_NAME)
    private NetKeyImpl netKey;

    /**
     * Built with a back-reference to this subnet; setSubnetSecurity can replace it.
     */
    @SerializedName(SECURITY_FIELD_NAME)
    private SubnetSecurityImpl subnetSecurity = new SubnetSecurityImpl(this);

    @Exclude
    private NetworkImpl network;
    @Exclude
    private final Set<GroupImpl> groups = new HashSet<>();
    @Exclude
    private Set<NodeImpl> nodes = new HashSet<>();

    @Exclude
    private SubnetRemovalManagement subnetRemovalManagement;

    @Exclude
    public BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();
    @Exclude
    public Provisioner provisioner;
    @Exclude
    public Stack stack;
    @Exclude
    AppKeyManagement appKeyManagement = new AppKeyManagement();

    /**
     * Provisioner and stack come from the current Mesh, so constructing a subnet before the mesh
     * is set up fails here.
     */
    SubnetImpl() {
        Mesh mesh = bluetoothMesh.getMesh();
        provisioner = mesh.getProvisioner();
        stack = mesh.getStack();
    }

    public SubnetImpl(String name, boolean isPrimary, NetKeyImpl netKey, NetworkImpl network) {
        // this() runs first, so provisioner and stack are filled before the name, flag, key and
        // network are assigned.
        this();

        this.name = name;
        this.isPrimary = isPrimary;
        this.netKey = netKey;
        this.network = network;
    }

    @Override
    public SubnetSecurityImpl getSubnetSecurity() {
        return subnetSecurity;
    }

    public void setSubnetSecurity(SubnetSecurityImpl subnetSecurity) {
        this.subnetSecurity = subnetSecurity;
    }

    @Override
    public boolean isPrimary() {
        return isPrimary;
    }

    @Override
    public NetKey getNetKey() {
        return netKey;
    }

    public void setNetKey(NetKeyImpl netKey) {
        this.netKey = netKey;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public void setNetwork(NetworkImpl network) {
        this.network = network;
    }

    public NetworkImpl getNetworkImpl() {
        return network;
    }

    @Override
    public Set<Group> getGroups() {
        return Collections.unmodifiableSet(groups);
    }

    public Set<GroupImpl> getGroupsImpl() {
        return groups;
    }

    @Override
    public Set<Node> getNodes() {
        return Collections.unmodifiableSet(nodes);
    }

    /**
     * Replaces the set; a view taken from getNodes before this call keeps wrapping the old set.
     */
    public void setNodes(Set<NodeImpl> nodes) {
        this.nodes = nodes;
    }

    public Set<NodeImpl> getNodesImpl() {
        return nodes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) throws SubnetChangeNameException {
        // Assigned before the save, so a failed save keeps the new name in memory and throws
        // SubnetChangeNameException.
        this.name = name;
        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new SubnetChangeNameException(e);
        }
    }

    @Override
    public boolean canCreateGroup() {
        // Counts every app key held by the stack, not just those of this subnet; a null count is
        // treated as unable to create.
        Long keysStored = getStackKeys().getNumberOfKeys(Stack.MESH_CRYPTO_KEY_TYPE.APP);
        if (keysStored == null) {
            return false;
        }

        // With a maximum of 8, a count of 7 allows one more group, while a count of 8 blocks it.
        return keysStored < getMaxAppKeys();
    }

    int getMaxAppKeys() {
        // Reads the limit from the provisioner's memory configuration through the singleton
        // directly rather than through the bluetoothMesh field.
        return BluetoothMeshImpl.getInstance().getMesh().getProvisionerConfig().getMemoryConfig().getMaxAppKeys();
    }

    @Override
    public Group createGroup(String name, AppKey appKey, Integer address) throws GroupCreationException {
        return createGroupBase(name, (AppKeyImpl) appKey, address);
    }

    private Group createGroupBase(String name, AppKeyImpl appKeyImpl, Integer address) throws GroupCreationException {
        /*
            1.  Check if name correct
            2.  If app key is not given then create one at the first available index
            3.  If address given then:
                3.a. Check if given address is in valid range
                3.b. Check if address not taken already
            4.  If address is not given then:
                4.a. Find first available address from the range
            5.  Create and add group
            6.  Save database
            7.  Allow packets sent via group
         */

        // 1.
        if (name == null)
            throw new GroupCreationException(new GroupNameIncorrectException());

        // 2.
        if (appKeyImpl == null) {
            // Looks for the first free app-key index below the maximum; null means every slot is
            // used, reported as too many groups.
            Integer appKeyIndex = getStackKeys().getFirstAvailableIndex(Stack.MESH_CRYPTO_KEY_TYPE.APP, getMaxAppKeys());
            if (appKeyIndex == null) {
                throw new GroupCreationException(new GroupMaxExceededException());
            }

            try {
                // The new app key is created in the stack under this subnet's network key index
                // before the address is chosen or checked.
                getStackKeys().createAppKey(appKeyIndex, netKey.getKeyIndex());
                appKeyImpl = new AppKeyImpl(appKeyIndex);
            } catch (ApiException e) {
                throw new GroupCreationException(e);
            }
        }

        // 3.
        if (address == null) {
            // 4.
            address = appKeyManagement.getFirstAvailableAddress(this);
            // Like a given address, the picked one avoids the groups of every subnet in the network.
            if (address == null)
                throw new GroupCreationException(new GroupMaxExceededException());
        } else {
            // 3.a.
            if (!groupAddressCorrect(address)) {
                // A given address must lie in 0xC000..0xFEFF inclusive, so 0xBFFF is rejected
                // while 0xC000 and 0xFEFF pass.
                throw new GroupCreationException(new GroupAddressIncorrectException());
            }

            // 3.b.
            if (groupAddressTaken(address)) {
                // Taken means used by a group of any subnet in the network, not only of this one.
                throw new GroupCreationException(new GroupAddressTakenException());
            }
        }

        // Reached only with a non-null name, an app key and a checked or picked address.
        final GroupImpl groupImpl = new GroupImpl(name, appKeyImpl, address, this);
        // Adds the group to this subnet and may bind the key locally before the save below, so a
        // failed save leaves the group in memory.
        addGroup(groupImpl);

        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new GroupCreationException(e);
        }

        // Runs only after the save succeeded, so a failed save means no proxy is told about the
        // address.
        allowPacketsSentViaGroup(groupImpl);

        return groupImpl;
    }

    private void allowPacketsSentViaGroup(GroupImpl groupImpl) {
        // With no active connections nothing is sent, and the group still exists.
        for (ProxyConnection proxyConnection : bluetoothMesh.getActiveConnections()) {
            ProxyControl proxyControl = getProxyControl(proxyConnection);
            proxyControl.accept(groupImpl.getAddress(), null);
        }
    }

    /**
     * Package-private factory making a new ProxyControl for each connection.
     */
    ProxyControl getProxyControl(ProxyConnection proxyConnection) {
        return new ProxyControl(proxyConnection);
    }

    private boolean groupAddressCorrect(Integer address) {
        // Inclusive on both ends; the Integer is unboxed, so callers must pass a non-null address,
        // as createGroupBase does.
        return address >= ProvisionerImpl.GROUP_LOW_LIMIT && address <= ProvisionerImpl.GROUP_HIGH_LIMIT;
    }

    private boolean groupAddressTaken(Integer address) {
        // Rebuilt on each call from every subnet's groups, including this subnet's.
        Set<Integer> existingGroupIds = new HashSet<>();
        for (Subnet subnet : getNetwork().getSubnets()) {
            for (Group group : subnet.getGroups()) {
                existingGroupIds.add(group.getAddress());
            }
        }

        return existingGroupIds.contains(address);
    }

    public void addGroup(GroupImpl groupImpl) {
        this.groups.add(groupImpl);

        // Runs after the add, so the set passed in already holds the new group; binding through
        // StackLocalModels happens only when isSharedBetweenGroups returns false for that set.
        if (!groupImpl.getAppKeyImpl().isSharedBetweenGroups(groupImpl.getSubnetImpl().getGroupsImpl())) {
            getStackLocalModels().bindToGroup(groupImpl);
        }
    }

    public void removeGroup(GroupImpl groupImpl) {
        // Only drops the group from the set; it neither saves the database nor touches stack
        // bindings.
        groups.remove(groupImpl);
    }

    @Override
    public void removeSubnet(SubnetRemovalCallback callback) {
        getSubnetRemovalManagement().removeWithCallback(callback);
    }

    @Override
    public void removeOnlyFromLocalStructure() throws DatabaseException {
        getSubnetRemovalManagement().removeOnlyFromLocalStructure();
    }

    public UUID getDatabaseUuid() {
        return databaseUuid;
    }

    SubnetRemovalManagement getSubnetRemovalManagement() {
        // Built on first use and then reused for every later removal call on this subnet.
        if (subnetRemovalManagement == null) {
            subnetRemovalManagement = new SubnetRemovalManagement(this);
        }
        return subnetRemovalManagement;
    }

    StackKeys getStackKeys() {
        return StackKeys.getInstance();
    }

    StackLocalModels getStackLocalModels() {
        // A fresh StackLocalModels on each call, unlike StackKeys, which is a shared instance.
        return new StackLocalModels();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubnetImpl subnet = (SubnetImpl) o;
        // Name, key, groups and nodes are ignored; only databaseUuid decides equality.
        return Objects.equals(databaseUuid, subnet.databaseUuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(databaseUuid);
    }

    @Override
    public String toString() {
        // Reads the key index, so netKey must be set before this is called.
        return "SubnetImpl{" +
                "name='" + name + '\'' +
                ", netKey=" + netKey.getKeyIndex() +
                '}';
    }
}
