package com.belrinor.bluetoothmesh.adk.connectable_device;

import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;

import java.util.List;
import java.util.Set;

/**
 * Maps an advertising device to mesh network data such as subnets, addresses and node membership.
 */
public interface ConnectableDeviceHelper {

    /**
     * Extracts and translates from the <code>connectableDevice</code> network key
     *
     * @param connectableDevice a device with possibly a network key
     * @return a set of subnets for which the device has network key
     */
    Set<Subnet> findSubnets(ConnectableDevice connectableDevice);

    /**
     * Extracts an address out of <code>macAddress</code>
     *
     * @param macAddress address of the device
     * @return address
     */
    Integer getAddress(byte[] macAddress);

    /**
     * Extracts and translates from the <code>connectableDevice</code> network key
     *
     * @param connectableDevice a device with possibly a network key
     * @param netKey to compare in the device
     * @return true if the given network key matches
     */
    boolean doesNetKeyMatch(byte[] netKey, ConnectableDevice connectableDevice);


    /**
     * Returns proper network match result
     *
     * @param networkIndex index of network to be matched with device address
     * @param macAddress unique 6-bytes address of the device
     * @return tuple with net match result type and network index of node in which the device is included
     */
    ConnectableDeviceMatchResult getNetworkMatchResult(int networkIndex, byte[] macAddress);

    /**
     * Filters out devices with invalid unprovisioned device ids
     *
     * @param devices list of possibly filtered devices to be filtered
     * @return filtered list of unprovisioned devices
     */
    List<ConnectableDevice> filterUnprovisionedDevices(List<ConnectableDevice> devices);

    /**
     * Finds node which has path to the device
     *
     * @param device device to be searched for
     * @return node with path to device or null if not found
     */
    Node findNode(ConnectableDevice device);
}
