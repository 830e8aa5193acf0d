/*
 * Matches scanned connectable devices against the mesh data model and the stack utilities.
 * filterUnprovisionedDevices keeps devices that advertise the unprovisioned mesh service. findNode
 * searches every network, subnet and node of the BluetoothMeshImpl singleton, and findSubnets
 * builds on it. Address lookup, network matching and net key checks are passed to the
 * StackUtilsAdapter, and exceptions from it are logged and turned into null results.
 */
package com.belrinor.bluetoothmesh.adk.internal.connectable_device;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceHelper;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceMatchResult;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackUtilsAdapter;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConnection;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConnectableDeviceHelperImpl implements ConnectableDeviceHelper {
    private static final String TAG = ConnectableDeviceHelperImpl.class.getSimpleName();
    private final StackUtilsAdapter stackUtilsAdapter;

    public ConnectableDeviceHelperImpl(StackUtilsAdapter stackUtilsAdapter) {
        this.stackUtilsAdapter = stackUtilsAdapter;
    }

    @Override
    public List<ConnectableDevice> filterUnprovisionedDevices(List<ConnectableDevice> connectableDevices) {
        // A new list is returned in input order, and the input list is left unchanged. Empty input
        // gives an empty list.
        List<ConnectableDevice> filteredConnectableDevices = new ArrayList<>();
        for(ConnectableDevice connectableDevice : connectableDevices) {
            if(connectableDevice.hasService(ProvisionerConnection.MESH_UNPROVISIONED_SERVICE)) {
                filteredConnectableDevices.add(connectableDevice);
            }
        }
        return filteredConnectableDevices;
    }

    @Override
    public NodeImpl findNode(ConnectableDevice connectableDevice) {
        // The search is depth-first over networks, then subnets, then nodes, and the first node
        // that matches is returned. A node reachable from several subnets may be visited more than
        // once, but only the first match counts.
        for(NetworkImpl networkImpl : BluetoothMeshImpl.getInstance().getNetworksImpl()) {
            for(SubnetImpl subnetImpl : networkImpl.getSubnetsImpl()) {
                for (NodeImpl nodeImpl : subnetImpl.getNodesImpl()) {
                    byte[] uuid = nodeImpl.getUuid();
                    try {
                        // The identity check against advertisement data runs only when the plain
                        // UUID comparison fails, because || stops at the first true operand.
                        if (Arrays.equals(connectableDevice.getUUID(), uuid) || stackUtilsAdapter.deviceIdentityMatches(uuid, connectableDevice.getAdvertisementData())) {
                            return nodeImpl;
                        }
                    } catch (ApiException e) {
                        Logger.e(TAG, String.format("Could not match uuid: %s with advertisement data %s", Arrays.toString(uuid), Arrays.toString(connectableDevice.getAdvertisementData())), e);
                    }
                }
            }
        }
        // Null means no node in any network matched this device.
        return null;
    }

    @Override
    public Set<Subnet> findSubnets(ConnectableDevice connectableDevice) {
        NodeImpl node = findNode(connectableDevice);
        if(node == null) {
            // An empty set is returned instead of null, so callers can iterate the result without
            // a null check.
            return new HashSet<>();
        }
        return node.getSubnets();
    }

    @Override
    public Integer getAddress(byte[] uuid) {
        try {
            // The stack is asked to resolve the node's unicast address from its device UUID.
            return stackUtilsAdapter.addressByDeviceUUID(uuid);
        } catch (ApiException e) {
            Logger.e(TAG, "getAddress:error="+new ErrorType(e));
            // An ApiException gives a null address, so callers must handle a null Integer.
            return null;
        }
    }

    @Override
    public ConnectableDeviceMatchResult getNetworkMatchResult(int deviceUuid, byte[] advData) {
        try {
            return stackUtilsAdapter.getNetworkMatchResult(deviceUuid, advData);
        } catch (InterruptedException e) {
            Logger.e(TAG, "getNetworkMatchResult:InterruptedException");
            // An interrupted wait for the stack gives null instead of a match result.
            return null;
        }
    }

    @Override
    public boolean doesNetKeyMatch(byte[] networkKey, ConnectableDevice connectableDevice) {
        // A null key or a null device gives false without calling the adapter.
        return networkKey != null && connectableDevice != null &&
                stackUtilsAdapter.doesNetKeyMatch(networkKey, connectableDevice.getAdvertisementData());
    }
}
