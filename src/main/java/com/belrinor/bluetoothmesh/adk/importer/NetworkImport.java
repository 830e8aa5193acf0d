/*
 * Builds a whole network description of subnets, provisioners, scenes and nodes through create
 * methods, then converts it into a network object in one pass. performImport converts in a fixed
 * order: provisioners, subnets, nodes sorted by primary element address, then scenes. It then
 * fills back-links from groups to nodes, from groups to subnets and from subnets to nodes.
 * Validation covers the UUID, the rule that no network may already exist, and each subnet,
 * provisioner and node.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class NetworkImport extends Validatable {

    /**
     * Written onto the built network as its version, and it cannot be changed through this class.
     */
    private final String version = "0.9.0";
    private final UUID uuid;
    private String name;
    private final Set<SubnetImport> subnets = new HashSet<>();
    private final Set<ProvisionerImport> provisioners = new HashSet<>();
    private final Set<SceneImport> scenes = new HashSet<>();
    /**
     * A List rather than a Set because performImport sorts it in place, so duplicates are kept.
     */
    private final List<NodeImport> nodes = new ArrayList<>();

    NetworkImport(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    void setValidators() {
        validators.add(new NotNullValidator(uuid,"Network.uuid"));
        // Fails whenever the mesh already holds any network at all.
        validators.add(new NetworkCollisionValidator(uuid));

        for (SubnetImport si : subnets) {
            validators.add(new Validator(si));
        }
        for (ProvisionerImport pi : provisioners) {
            validators.add(new Validator(pi));
        }
        for (NodeImport ni : nodes) {
            validators.add(new Validator(ni));
        }
    }

    public ProvisionerImport createProvisioner(UUID uuid) {
        ProvisionerImport pi = new ProvisionerImport(uuid);
        provisioners.add(pi);
        return pi;
    }

    public SubnetImport createSubnet(NetKeyImport nki) {
        SubnetImport si = new SubnetImport(nki);
        subnets.add(si);
        return si;
    }

    public SceneImport createScene(int sceneNumber) {
        SceneImport si = new SceneImport(sceneNumber);
        scenes.add(si);
        return si;
    }

    /**
     * Each call appends a new node, and nothing here checks for a UUID already used.
     */
    public NodeImport createNode(byte[] uuid, int primaryElementAddress, DevKeyImport devKey) {
        NodeImport ni = new NodeImport(uuid, primaryElementAddress, devKey);
        nodes.add(ni);
        return ni;
    }

    NetworkImpl performImport() throws ApiException {
        // name is still null if setName was never called.
        NetworkImpl impl = new NetworkImpl(name, uuid);
        impl.setVersion(version);

        for (ProvisionerImport pi : provisioners) {
            impl.getProvisionersImpl().add(pi.performImport());
        }
        // Subnets are converted before nodes because node import reads the converted subnet and
        // group objects through getImpl().
        for (SubnetImport si : subnets) {
            impl.getSubnetsImpl().add(si.performImport(impl));
        }
        // Sorting mutates the live list, so getNodeImports sees the new order afterwards; nodes at
        // addresses 5, 2 and 9 are imported as 2, 5, 9.
        Collections.sort(nodes);
        for (NodeImport ni : nodes) {
            impl.getNodesImpl().add(ni.performImport());
        }
        for (SceneImport si : scenes) {
            impl.getScenesImpl().add(si.performImport(impl));
        }

        // These three passes need all nodes and subnets converted first, since they walk the links
        // each node and subnet already holds and add the reverse link.
        fillNodesInGroups(impl);
        fillSubnetsInGroups(impl);
        fillNodesInSubnets(impl);

        return impl;
    }

    private void fillNodesInGroups(NetworkImpl impl) {
        // A node in groups A and B is added to both groups' node collections.
        for (NodeImpl node : impl.getNodesImpl()) {
            for (GroupImpl group : node.getGroupsImpl()) {
                group.getNodesImpl().add(node);
            }
        }
    }

    private void fillSubnetsInGroups(NetworkImpl impl) {
        for (SubnetImpl subnet : impl.getSubnetsImpl()) {
            // A group listed by two subnets ends up with whichever subnet is visited last in the
            // set's iteration order.
            for (GroupImpl group : subnet.getGroupsImpl()) {
                group.setSubnet(subnet);
            }
        }
    }

    private void fillNodesInSubnets(NetworkImpl impl) {
        for (NodeImpl node : impl.getNodesImpl()) {
            // Makes each subnet list every node that references it.
            for (SubnetImpl subnet : node.getSubnetsImpl()) {
                subnet.getNodesImpl().add(node);
            }
        }
    }

    public String getVersion() {
        return version;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<SubnetImport> getSubnets() {
        return Collections.unmodifiableSet(subnets);
    }

    public Set<ProvisionerImport> getProvisioners() {
        return Collections.unmodifiableSet(provisioners);
    }

    public Set<SceneImport> getScenes() {
        return Collections.unmodifiableSet(scenes);
    }

    public Set<NodeImport> getNodes() {
        // Returns a snapshot copy, so later createNode calls are not reflected and list order is
        // lost.
        return Collections.unmodifiableSet(new HashSet<>(nodes));
    }

    List<NodeImport> getNodeImports() {
        // The live list, the same one performImport sorts.
        return nodes;
    }
}
