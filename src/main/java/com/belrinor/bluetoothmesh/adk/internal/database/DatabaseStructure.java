/*
 * Flattens a set of networks into separate deduplicated sets of subnets, groups, nodes, elements,
 * and vendor and SIG models for saving. The constructor walks from networks to subnets and
 * collects their groups and nodes. It then follows the nodes of each subnet and of the collected
 * groups to their elements and those elements' models.
 */
package com.belrinor.bluetoothmesh.adk.internal.database;

import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SigModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;

import java.util.HashSet;
import java.util.Set;

/**
 * Structure of saved data
 */
public class DatabaseStructure {
    /**
     * Not final, because the one-argument constructor stores the passed set itself rather than a
     * copy.
     */
    private Set<NetworkImpl> networkSet = new HashSet<>();
    private final Set<SubnetImpl> subnetsSet = new HashSet<>();
    private final Set<GroupImpl> groupsSet = new HashSet<>();
    private final Set<NodeImpl> nodesSet = new HashSet<>();
    private final Set<ElementImpl> elementsSet = new HashSet<>();
    private final Set<VendorModelImpl> vendorModelsSet = new HashSet<>();
    private final Set<SigModelImpl> sigModelsSet = new HashSet<>();

    public DatabaseStructure() {}

    public DatabaseStructure(Set<NetworkImpl> networkSet) {
        this.networkSet = networkSet;

        for (NetworkImpl networkImpl : this.networkSet) {
            subnetsSet.addAll(networkImpl.getSubnetsImpl());
            for (SubnetImpl subnetImpl : networkImpl.getSubnetsImpl()) {
                // nodes and groups to save - no duplication
                groupsSet.addAll(subnetImpl.getGroupsImpl());
                // A node shared by two subnets is added here once, since HashSet ignores equal
                // duplicates; nodes reached only through groups are not added to this set.
                nodesSet.addAll(subnetImpl.getNodesImpl());

                // Nodes reached only through a group are added here so their elements are saved
                // too. groupsSet holds the groups of every subnet handled so far, not only this
                // subnet's.
                Set<NodeImpl> nodesInGroups = new HashSet<>(subnetImpl.getNodesImpl());
                for (GroupImpl groupImpl : groupsSet) {
                    nodesInGroups.addAll(groupImpl.getNodesImpl());
                }

                // save elements
                for (NodeImpl nodeImpl : nodesInGroups) {
                    // Nodes without elements are skipped, so they contribute no elements or
                    // models.
                    if (nodeImpl.getElementsImpl() != null) {
                        for (ElementImpl elementImpl : nodeImpl.getElementsImpl()) {
                            elementsSet.add(elementImpl);

                            // save vendor models
                            vendorModelsSet.addAll(elementImpl.getVendorModelsImpl());

                            // save sig models
                            sigModelsSet.addAll(elementImpl.getSigModelsImpl());

                        }
                    }
                }
            }
        }
    }

    public Set<NetworkImpl> getNetworkSet() {
        return networkSet;
    }

    public Set<SubnetImpl> getSubnetsSet() {
        return subnetsSet;
    }

    public Set<GroupImpl> getGroupsSet() {
        return groupsSet;
    }

    public Set<NodeImpl> getNodesSet() {
        return nodesSet;
    }

    public Set<ElementImpl> getElementsSet() {
        return elementsSet;
    }

    public Set<VendorModelImpl> getVendorModelsSet() {
        return vendorModelsSet;
    }

    public Set<SigModelImpl> getSigModelsSet() {
        return sigModelsSet;
    }
}
