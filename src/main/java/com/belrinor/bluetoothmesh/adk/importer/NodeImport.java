/*
 * Describes one node for import: its UUID, name, primary element address, device key, settings,
 * security, optional composition data, ordered elements, and the subnets and groups it belongs to.
 * performImport first registers the node in the mesh provisioner's device database. It then builds
 * the node object and its parts and keeps it for getImpl. Subnets and groups must already be
 * converted, since their getImpl() objects are linked in. Nodes compare by primary element address
 * so the network can import them in ascending order.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.DevKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Provisioner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NodeImport extends Validatable implements Comparable<NodeImport> {

    private byte[] uuid;
    private String name;
    private int primaryElementAddress;
    /**
     * Settings and security start as empty objects so callers fill them through the getters.
     */
    private NodeSettingsImport settings = new NodeSettingsImport();
    private NodeSecurityImport security = new NodeSecurityImport();
    private DeviceCompositionDataImport deviceCompositionData;
    private DevKeyImport devKey;
    private List<ElementImport> elements = new ArrayList<>();
    private Set<SubnetImport> subnets = new HashSet<>();
    private Set<GroupImport> groups = new HashSet<>();

    /**
     * Null until performImport sets it; getImpl returns it.
     */
    private NodeImpl impl;

    NodeImport(byte[] uuid, int primaryElementAddress, DevKeyImport devKey) {
        this.uuid = uuid;
        this.primaryElementAddress = primaryElementAddress;
        this.devKey = devKey;
    }

    @Override
    void setValidators() {
        validators.add(new NotNullValidator(uuid,"Node UUID"));
        validators.add(new NotNullValidator(devKey,"Node DevKey"));
        // performImport needs at least one subnet, since chooseSubnetForProvisioning falls back to
        // the first one when no index-0 key is present.
        validators.add(new NotEmptyValidator(subnets,"Node subnets"));
        validators.add(new NotEmptyValidator(elements,"Node elements"));

        validators.add(new Validator(getSettings()));
        validators.add(new Validator(getSecurity()));
        validators.add(new Validator(deviceCompositionData));
        validators.add(new Validator(devKey));
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Elements keep insertion order, which becomes their position in the built node's element
     * array.
     */
    public ElementImport createElement(int locationDescriptor, int modelCount) {
        ElementImport ei = new ElementImport(locationDescriptor, modelCount);
        elements.add(ei);
        return ei;
    }

    public DeviceCompositionDataImport createDeviceCompositionData() {
        return deviceCompositionData = new DeviceCompositionDataImport();
    }

    public void addGroup(GroupImport gi) {
        groups.add(gi);
    }

    public void addSubnet(SubnetImport si) {
        subnets.add(si);
    }

    public byte[] getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getPrimaryElementAddress() {
        return primaryElementAddress;
    }

    public NodeSettingsImport getSettings() {
        return settings;
    }

    public NodeSecurityImport getSecurity() {
        return security;
    }

    public DeviceCompositionDataImport getDeviceCompositionData() {
        return deviceCompositionData;
    }

    public DevKeyImport getDevKey() {
        return devKey;
    }

    public List<ElementImport> getElements() {
        return Collections.unmodifiableList(elements);
    }

    public Set<SubnetImport> getSubnets() {
        return Collections.unmodifiableSet(subnets);
    }

    public Set<GroupImport> getGroups() {
        return Collections.unmodifiableSet(groups);
    }

    NodeImpl performImport() throws ApiException {
        SubnetImport si = chooseSubnetForProvisioning();
        int subnetIndex = si.getNetKey().getIndex();
        // Sends the chosen subnet's key index, the raw device key, the primary address and the
        // element count to the provisioner; if this call throws, no node object is built.
        getProvisioner().mesh_provisioner_ddb_add(this.uuid, this.devKey.getKey(), subnetIndex, primaryElementAddress, elements.size());

        // The device key is converted together with the node's UUID.
        DevKeyImpl devKeyImpl = devKey.performImport(this.uuid);

        // Only the provisioning subnet goes to the constructor; the full subnet set is linked in
        // below.
        impl = new NodeImpl(name, uuid, si.getImpl(), devKeyImpl);
        impl.setPrimaryElementAddress(primaryElementAddress);
        impl.setNodeSettings(getSettings().performImport());
        impl.setNodeSecurity(getSecurity().performImport());

        if (deviceCompositionData != null) {
            impl.setDeviceCompositionData(deviceCompositionData.performImport());
        }

        // impl is passed so each element can refer back to its node.
        impl.setElements(importElements(impl));

        for (SubnetImport imp : subnets) {
            impl.getSubnetsImpl().add(imp.getImpl());
        }
        for (GroupImport gi : groups) {
            impl.getGroupsImpl().add(gi.getImpl());
        }

        return impl;
    }

    private SubnetImport chooseSubnetForProvisioning() {
        for (SubnetImport si : subnets) {
            // Index 0 wins when present; otherwise the choice is whichever subnet the HashSet
            // yields first, which need not be the first one added.
            if (si.getNetKey().getIndex() == 0) {
                return si;
            }
        }
        // Throws NoSuchElementException when subnets is empty.
        return subnets.iterator().next();
    }

    private ElementImpl[] importElements(NodeImpl impl) {
        ElementImpl[] impls = new ElementImpl[elements.size()];
        // Array slot i matches list position i, so the second created element lands in impls[1].
        for (int i = 0; i < elements.size(); i++) {
            impls[i] = elements.get(i).performImport(impl);
        }
        return impls;
    }

    NodeImpl getImpl() {
        return impl;
    }

    Provisioner getProvisioner() {
        // Reached through the mesh singleton on each call.
        return BluetoothMeshImpl.getInstance().getMesh().getProvisioner();
    }

    @Override
    public int compareTo(NodeImport ni) {
        if (ni == null || getClass() != ni.getClass()) {
            return -1;
        }
        // For addresses 2 and 9 this returns a negative value, so the node at 2 sorts first.
        return Integer.compare(this.getPrimaryElementAddress(), ni.getPrimaryElementAddress());
    }
}
