/*
 * Models one mesh node: its device uuid, name, device key, composition data, parsed elements,
 * settings, security, and the subnets and groups it belongs to. Changes to name, subnet membership
 * and group membership are written through the shared BluetoothMeshImpl singleton by calling
 * saveDatabase right after the in-memory change. The owning network is not stored; it is reached
 * through any one of the node's subnets. parseElements turns raw composition bytes into
 * ElementImpl records, which a caller then stores with setElements. Identity for equals and
 * hashCode is the content of the uuid byte array only.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.node;

import com.google.gson.annotations.SerializedName;
import com.belrinor.bluetoothmesh.adk.data_model.dcd.DeviceCompositionData;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.key.DevKey;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.node.NodeChangeNameException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.dcd.DeviceCompositionDataImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.DevKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class NodeImpl implements Node {

    /**
     * Uses the interface's simple name, so log lines are tagged "Node".
     */
    private static final String TAG = Node.class.getSimpleName();
    public static final String ELEMENTS_FIELD_NAME = "elements";

    public static final String GROUPS_FIELD_NAME = "groups";
    /**
     * Also used as the serialized name of devKey, so changing this string changes the stored key
     * name.
     */
    public static final String DEV_KEY_FIELD_NAME = "devKey";

    /**
     * Random per construction and distinct from the device uuid. When read, the value may come
     * from either the "databaseUuid" key or the "uuid_database" key.
     */
    @SerializedName(value = "databaseUuid", alternate = "uuid_database")
    private final UUID databaseUuid = UUID.randomUUID();

    @Exclude
    public BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();
    private String name;
    private byte[] uuid;
    private DeviceCompositionDataImpl deviceCompositionData;
    @SerializedName(DEV_KEY_FIELD_NAME)
    private DevKeyImpl devKey;
    private Integer primaryElementAddress;
    @Exclude
    private ElementImpl[] elements;
    private NodeSettingsImpl nodeSettings;
    private NodeSecurityImpl nodeSecurity;
    @Exclude
    private final Set<SubnetImpl> subnets;
    @Exclude
    private final Set<GroupImpl> groups;

    /**
     * Ensures settings, security and both sets are non-null from the start, so getSubnets and
     * getGroups never return null.
     */
    NodeImpl() {
        nodeSettings = new NodeSettingsImpl();
        nodeSecurity = new NodeSecurityImpl();
        subnets = new HashSet<>();
        groups = new HashSet<>();
    }

    /**
     * Starts the node in exactly one subnet. Groups start empty and elements stay null until
     * setElements is called.
     */
    public NodeImpl(String name, byte[] uuid, SubnetImpl subnet, DevKeyImpl devKey) {
        this();
        this.name = name;
        this.uuid = uuid;
        this.subnets.add(subnet);
        this.devKey = devKey;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) throws NodeChangeNameException {
        this.name = name;
        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new NodeChangeNameException(e);
        }
    }

    @Override
    public byte[] getUuid() {
        return uuid;
    }

    @Override
    public Integer getPrimaryElementAddress() {
        return primaryElementAddress;
    }

    /**
     * Returns a read-only live view. Later addGroup or removeGroup calls show through it, and
     * callers cannot change membership without going through the persisting methods.
     */
    @Override
    public Set<Group> getGroups() {
        return Collections.unmodifiableSet(groups);
    }

    @Override
    public Set<Subnet> getSubnets() {
        return Collections.unmodifiableSet(subnets);
    }

    @Override
    public DeviceCompositionData getDeviceCompositionData() {
        return deviceCompositionData;
    }

    @Override
    public DevKey getDevKey() {
        return devKey;
    }

    /**
     * Returns the internal array itself, which is null until setElements has been called.
     */
    @Override
    public Element[] getElements() {
        return elements;
    }

    @Override
    public boolean isConnectedAsProxy() {
        return bluetoothMesh.isNodeConnected(this);
    }

    @Override
    public NodeSecurityImpl getNodeSecurity() {
        return nodeSecurity;
    }

    @Override
    public NodeSettingsImpl getNodeSettings() {
        return nodeSettings;
    }

    @Override
    public void removeOnlyFromLocalStructure() throws DatabaseException {
        NetworkImpl network = getNetworkImpl();
        if (network == null) return;

        network.removeNode(this);
    }

    /**
     * HashSet iteration order is unspecified, so the network comes from an arbitrary subnet.
     * Returns null only when the subnet set is empty.
     */
    public NetworkImpl getNetworkImpl() {
        Set<SubnetImpl> subnetsImpl = getSubnetsImpl();
        if (!subnetsImpl.isEmpty()) {
            return subnetsImpl.iterator().next().getNetworkImpl();
        }
        return null;
    }

    public void setPrimaryElementAddress(Integer primaryElementAddress) {
        this.primaryElementAddress = primaryElementAddress;
    }

    public Set<SubnetImpl> getSubnetsImpl() {
        return subnets;
    }

    public void setNodeSecurity(NodeSecurityImpl nodeSecurity) {
        this.nodeSecurity = nodeSecurity;
    }

    public void setDeviceCompositionData(DeviceCompositionDataImpl deviceCompositionData) {
        this.deviceCompositionData = deviceCompositionData;
    }

    public void setNodeSettings(NodeSettingsImpl nodeSettings) {
        this.nodeSettings = nodeSettings;
    }

    public void setElements(ElementImpl[] elements) {
        this.elements = elements;
    }

    /**
     * The set ignores duplicates, but saveDatabase still runs. If saving throws, the membership
     * change stays in memory.
     */
    public void addSubnet(SubnetImpl subnet) throws DatabaseException {
        this.subnets.add(subnet);
        bluetoothMesh.saveDatabase();
    }

    /**
     * Saves even when the subnet was not a member. As with addSubnet, a failed save does not undo
     * the removal.
     */
    public void removeSubnet(SubnetImpl subnet) throws DatabaseException {
        this.subnets.remove(subnet);
        bluetoothMesh.saveDatabase();
    }

    public void addGroup(GroupImpl groupImpl) throws DatabaseException {
        this.groups.add(groupImpl);
        bluetoothMesh.saveDatabase();
    }

    public void removeGroup(GroupImpl groupImpl) throws DatabaseException {
        this.groups.remove(groupImpl);
        bluetoothMesh.saveDatabase();
    }

    /**
     * Returns the live mutable set. Changes made through it are not saved until something else
     * calls saveDatabase.
     */
    public Set<GroupImpl> getGroupsImpl() {
        return groups;
    }

    public ElementImpl[] getElementsImpl() {
        return elements;
    }

    /**
     * Returns a new array and does not assign this.elements. Indices run from 0 in record order.
     * Data of 10 bytes or fewer yields an empty array. For example, 24 bytes with one SIG and two
     * vendor models at offset 10 gives one 14-byte record, ending exactly at offset 24. Any
     * exception, including from null data or the ElementImpl constructor, is logged, and the
     * elements parsed so far are returned.
     */
    public ElementImpl[] parseElements(byte[] data) {
        List<Element> elements = new ArrayList<>();
        // element records follow the 10-byte composition data header
        int offset = 10;
        int idx = 0;
        try {
            while (offset < data.length) {
                // Each record needs 4 header bytes: a location, a SIG model count and a vendor
                // model count.
                if (offset + 4 > data.length) {
                    Logger.e(TAG, "Truncated element header at offset " + offset);
                    break;
                }
                int location = Utils.convertUint16ToInt(data, offset);
                int sigCount = data[offset + 2] & 0xFF;
                int vendorCount = data[offset + 3] & 0xFF;
                // The record size is derived from the header. For example, 1 SIG model and 2 vendor
                // models give 1*2 + 2*4 + 4 = 14 bytes.
                int length = sigCount * 2 + vendorCount * 4 + 4;
                // Stops instead of copying past the end, so a truncated record is dropped while
                // the earlier ones are kept.
                if (length > data.length - offset) {
                    Logger.e(TAG, "Truncated element record at offset " + offset);
                    break;
                }
                byte[] element = new byte[length];
                System.arraycopy(data, offset, element, 0, element.length);
                elements.add(new ElementImpl(idx, location, this, element));
                offset += length;
                idx++;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return elements.toArray(new ElementImpl[0]);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(uuid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NodeImpl other = (NodeImpl) o;
        return Arrays.equals(uuid, other.uuid);
    }

    @Override
    public String toString() {
        // Prints the address in unpadded hex, for example 258 becomes "0x102".
        return "Node{" +
                "name='" + name + '\'' +
                ", address=" + (primaryElementAddress == null ? "null" : "0x" + Integer.toHexString(primaryElementAddress)) +
                '}';
    }

    public UUID getDatabaseUuid() {
        return databaseUuid;
    }
}
