/*
 * Creates, initializes and removes networks in the set it gets from the database, saving after
 * each change. Every public method is synchronized on this instance, so these operations run one
 * at a time. Removal tears a network down from the inside out: first nodes, then groups, which are
 * unbound from the local stack models, then subnets, and finally the network itself.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.network;

import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkCreationException;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkDeletionException;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkInitializeException;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackKeys;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackLocalModels;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.provisioner.ProvisionerImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.Database;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class NetworksControl {
    private final Set<NetworkImpl> networks;
    private final StackLocalModels stackLocalModels;

    public NetworksControl(Database database) {
        this.networks = database.getNetworks();
        this.stackLocalModels = new StackLocalModels();
    }

    public synchronized Set<NetworkImpl> getNetworks() {
        return networks;
    }

    /**
     * Each new network starts with one ProvisionerImpl. If the set already holds a network with
     * this UUID, the add leaves the set unchanged but the new instance is still returned.
     */
    public synchronized NetworkImpl createNetwork(String name, UUID uuid) throws NetworkCreationException {
        NetworkImpl network = new NetworkImpl(name, uuid);
        network.getProvisionersImpl().add(new ProvisionerImpl());

        networks.add(network);
        // On a failed save the network stays in the set, and only the exception reports the
        // failure.
        try {
            BluetoothMeshImpl.getInstance().saveDatabase();
        } catch (DatabaseException e) {
            throw new NetworkCreationException(e);
        }

        return network;
    }

    public synchronized void initializeNetwork(Network network, int provisionerAddress, int ivIndex) throws NetworkInitializeException {
        try {
            // Only the provisioner address and IV index are passed to the stack, and the network
            // argument is not read.
            getStackKeys().initializeNetworkWithAddress(provisionerAddress, ivIndex);
        } catch (ApiException e) {
            throw new NetworkInitializeException(e);
        }
    }

    public synchronized void removeNetwork(NetworkImpl network) throws NetworkDeletionException {
        try {
            Iterator<NodeImpl> nodesIterator = network.getNodesImpl().iterator();
            while (nodesIterator.hasNext()) {
                NodeImpl node = nodesIterator.next();
                // Removing through the iterator before the cleanup call avoids a
                // ConcurrentModificationException. network.removeNode would call nodes.remove
                // while the loop is still iterating. Each node's cleanup also saves the database
                // and removes the device from the stack.
                nodesIterator.remove();
                network.removeNodeFromOtherStructures(node);
            }
            Iterator<SubnetImpl> subnetImplIterator = network.getSubnetsImpl().iterator();
            while (subnetImplIterator.hasNext()) {
                SubnetImpl subnet = subnetImplIterator.next();

                Iterator<GroupImpl> groupImplIterator = subnet.getGroupsImpl().iterator();
                while (groupImplIterator.hasNext()) {
                    GroupImpl group = groupImplIterator.next();
                    groupImplIterator.remove();

                    // The group is unbound from the stack local models after it leaves the
                    // subnet's group set.
                    stackLocalModels.unbindFromGroup(group);
                }

                // Subnets are dropped through the iterator with no save for each one. The single
                // save at the end records the whole teardown.
                subnetImplIterator.remove();
            }


            networks.remove(network);
            BluetoothMeshImpl.getInstance().saveDatabase();
        } catch (DatabaseException e) {
            throw new NetworkDeletionException(e);
        }
    }

    StackKeys getStackKeys() {
        return StackKeys.getInstance();
    }
}
