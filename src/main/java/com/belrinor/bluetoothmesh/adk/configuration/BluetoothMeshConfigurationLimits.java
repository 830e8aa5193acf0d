/*
 * Holds mutable size limits for the mesh stack: counts of networks, groups, nodes, per-node
 * networks and groups, RPL size, segmented messages each way, provisioning sessions and GATT
 * connections, each starting at a fixed default. Setters store any int without checks. equals and
 * hashCode cover all ten fields, so two instances compare equal only when every limit matches.
 */
package com.belrinor.bluetoothmesh.adk.configuration;

import java.util.Objects;

public class BluetoothMeshConfigurationLimits {
    /**
     * A freshly constructed object, such as the one BluetoothMeshConfiguration creates by default,
     * carries these initial values until a setter replaces them.
     */
    private int networks = 4;
    private int groups = 8;
    private int nodes = 255;
    private int nodeNetworks = 4;
    private int nodeGroups = 4;
    private int rplSize = 32;
    private int segmentedMessagesReceived = 4;
    private int segmentedMessagesSent = 4;
    private int provisionSessions = 1;
    private int gattConnections = 3;

    public int getNetworks() {
        return networks;
    }

    public void setNetworks(int networks) {
        this.networks = networks;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getNodes() {
        return nodes;
    }

    public void setNodes(int nodes) {
        this.nodes = nodes;
    }

    public int getNodeNetworks() {
        return nodeNetworks;
    }

    public void setNodeNetworks(int nodeNetworks) {
        this.nodeNetworks = nodeNetworks;
    }

    public int getNodeGroups() {
        return nodeGroups;
    }

    public void setNodeGroups(int nodeGroups) {
        this.nodeGroups = nodeGroups;
    }

    public int getRplSize() {
        return rplSize;
    }

    public void setRplSize(int rplSize) {
        this.rplSize = rplSize;
    }

    public int getSegmentedMessagesReceived() {
        return segmentedMessagesReceived;
    }

    public void setSegmentedMessagesReceived(int segmentedMessagesReceived) {
        this.segmentedMessagesReceived = segmentedMessagesReceived;
    }

    public int getSegmentedMessagesSent() {
        return segmentedMessagesSent;
    }

    public void setSegmentedMessagesSent(int segmentedMessagesSent) {
        this.segmentedMessagesSent = segmentedMessagesSent;
    }

    public int getProvisionSessions() {
        return provisionSessions;
    }

    public void setProvisionSessions(int provisionSessions) {
        this.provisionSessions = provisionSessions;
    }

    public int getGattConnections() {
        return gattConnections;
    }

    public void setGattConnections(int gattConnections) {
        this.gattConnections = gattConnections;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BluetoothMeshConfigurationLimits that = (BluetoothMeshConfigurationLimits) o;
        // Compares every field by value, so changing any one limit, for example gattConnections
        // from 3 to 4, makes an otherwise default instance unequal to a fresh one.
        return networks == that.networks && groups == that.groups && nodes == that.nodes && nodeNetworks == that.nodeNetworks && nodeGroups == that.nodeGroups && rplSize == that.rplSize && segmentedMessagesReceived == that.segmentedMessagesReceived && segmentedMessagesSent == that.segmentedMessagesSent && provisionSessions == that.provisionSessions && gattConnections == that.gattConnections;
    }

    @Override
    public int hashCode() {
        // Built from the same ten fields as equals, so equal instances hash alike.
        return Objects.hash(networks, groups, nodes, nodeNetworks, nodeGroups, rplSize, segmentedMessagesReceived, segmentedMessagesSent, provisionSessions, gattConnections);
    }
}
