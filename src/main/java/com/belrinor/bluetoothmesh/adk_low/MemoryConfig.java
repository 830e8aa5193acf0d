/*
 * Mutable set of memory and capacity limits for the mesh stack. Each limit is an int with a
 * default value, a plain getter and a plain setter. No setter checks its value, so zero, negative
 * or oversized numbers are stored as given. Mesh reaches this object through
 * ProvisionerConfig.getMemoryConfig. It reads replaySize directly when it builds the device
 * composition bytes, and init_mesh passes the enclosing config to mesh_provisioner_init. Set
 * values before those calls.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class MemoryConfig {

    private int pstoreWriteIntervalElemSeq = 1;

    private int maxElements = 1;

    private int maxModels = 255;

    private int maxNetKeys = 7;

    private int maxAppKeys = 8;

    /**
     * Friendship support defaults to zero, and so do the three friend cache and subscription list
     * limits at the end of the field list.
     */
    private int maxFriendships = 0;

    private int maxAppBinds = 8;

    private int maxSubscriptions = 4;

    private int maxFoundationModelCommands = 4;

    private int netCacheSize = 16;

    /**
     * Mesh.createMeshDCD packs this value into two little-endian bytes. For example, 70000
     * (0x11170) is written as 112, 17, and the bits above 16 are dropped.
     */
    private int replaySize = 32;

    private int maxSendSegs = 4;

    private int maxRecvSegs = 4;

    private int maxVirtualAddresses = 4;

    private int maxProvisionSessions = 3;

    private int maxGattConnections = 3;

    private int maxProvisionBearers = 2;

    private int gattTxqueueSize = 255;

    private int provisionerMaxDdbEntries = 255;

    /**
     * The per-node key limits for the provisioner both default to 4, lower than the local defaults
     * of 7 for maxNetKeys and 8 for maxAppKeys.
     */
    private int provisionerMaxNodeNetKeys = 4;

    private int provisionerMaxNodeAppKeys = 4;

    private int friendMaxTotalCache = 0;

    private int friendMaxSingleCache = 0;

    private int friendMaxSubsList = 0;


    public int getPstoreWriteIntervalElemSeq() {
        return pstoreWriteIntervalElemSeq;
    }

    public void setPstoreWriteIntervalElemSeq(int pstoreWriteIntervalElemSeq) {
        this.pstoreWriteIntervalElemSeq = pstoreWriteIntervalElemSeq;
    }

    public int getMaxElements() {
        return maxElements;
    }

    public void setMaxElements(int maxElements) {
        this.maxElements = maxElements;
    }

    public int getMaxModels() {
        return maxModels;
    }

    public void setMaxModels(int maxModels) {
        this.maxModels = maxModels;
    }

    public int getMaxNetKeys() {
        return maxNetKeys;
    }

    public void setMaxNetKeys(int maxNetKeys) {
        this.maxNetKeys = maxNetKeys;
    }

    public int getMaxAppKeys() {
        return maxAppKeys;
    }

    public void setMaxAppKeys(int maxAppKeys) {
        this.maxAppKeys = maxAppKeys;
    }

    public int getMaxFriendships() {
        return maxFriendships;
    }

    public void setMaxFriendships(int maxFriendships) {
        this.maxFriendships = maxFriendships;
    }

    public int getMaxAppBinds() {
        return maxAppBinds;
    }

    public void setMaxAppBinds(int maxAppBinds) {
        this.maxAppBinds = maxAppBinds;
    }

    public int getMaxSubscriptions() {
        return maxSubscriptions;
    }

    public void setMaxSubscriptions(int maxSubscriptions) {
        this.maxSubscriptions = maxSubscriptions;
    }

    public int getMaxFoundationModelCommands() {
        return maxFoundationModelCommands;
    }

    public void setMaxFoundationModelCommands(int maxFoundationModelCommands) {
        this.maxFoundationModelCommands = maxFoundationModelCommands;
    }

    public int getNetCacheSize() {
        return netCacheSize;
    }

    public void setNetCacheSize(int netCacheSize) {
        this.netCacheSize = netCacheSize;
    }

    public int getReplaySize() {
        return replaySize;
    }

    /**
     * A new value reaches the composition bytes only when add_vendor_models runs again, because
     * that array is built once and then stored.
     */
    public void setReplaySize(int replaySize) {
        this.replaySize = replaySize;
    }

    public int getMaxSendSegs() {
        return maxSendSegs;
    }

    public void setMaxSendSegs(int maxSendSegs) {
        this.maxSendSegs = maxSendSegs;
    }

    public int getMaxRecvSegs() {
        return maxRecvSegs;
    }

    public void setMaxRecvSegs(int maxRecvSegs) {
        this.maxRecvSegs = maxRecvSegs;
    }

    public int getMaxVirtualAddresses() {
        return maxVirtualAddresses;
    }

    public void setMaxVirtualAddresses(int maxVirtualAddresses) {
        this.maxVirtualAddresses = maxVirtualAddresses;
    }

    public int getMaxProvisionSessions() {
        return maxProvisionSessions;
    }

    public void setMaxProvisionSessions(int maxProvisionSessions) {
        this.maxProvisionSessions = maxProvisionSessions;
    }

    public int getMaxProvisionBearers() {
        return maxProvisionBearers;
    }

    public void setMaxProvisionBearers(int maxProvisionBearers) {
        this.maxProvisionBearers = maxProvisionBearers;
    }

    public int getMaxGattConnections() {
        return maxGattConnections;
    }

    public void setMaxGattConnections(int maxGattConnections) {
        this.maxGattConnections = maxGattConnections;
    }

    public int getGattTxqueueSize() {
        return gattTxqueueSize;
    }

    public void setGattTxqueueSize(int gattTxqueueSize) {
        this.gattTxqueueSize = gattTxqueueSize;
    }

    public int getProvisionerMaxDdbEntries() {
        return provisionerMaxDdbEntries;
    }

    public void setProvisionerMaxDdbEntries(int provisionerMaxDdbEntries) {
        this.provisionerMaxDdbEntries = provisionerMaxDdbEntries;
    }

    public int getProvisionerMaxNodeNetKeys() {
        return provisionerMaxNodeNetKeys;
    }

    public void setProvisionerMaxNodeNetKeys(int provisionerMaxNodeNetKeys) {
        this.provisionerMaxNodeNetKeys = provisionerMaxNodeNetKeys;
    }

    public int getProvisionerMaxNodeAppKeys() {
        return provisionerMaxNodeAppKeys;
    }

    public void setProvisionerMaxNodeAppKeys(int provisionerMaxNodeAppKeys) {
        this.provisionerMaxNodeAppKeys = provisionerMaxNodeAppKeys;
    }

    public int getFriendMaxTotalCache() {
        return friendMaxTotalCache;
    }

    public void setFriendMaxTotalCache(int friendMaxTotalCache) {
        this.friendMaxTotalCache = friendMaxTotalCache;
    }

    public int getFriendMaxSingleCache() {
        return friendMaxSingleCache;
    }

    public void setFriendMaxSingleCache(int friendMaxSingleCache) {
        this.friendMaxSingleCache = friendMaxSingleCache;
    }

    public int getFriendMaxSubsList() {
        return friendMaxSubsList;
    }

    public void setFriendMaxSubsList(int friendMaxSubsList) {
        this.friendMaxSubsList = friendMaxSubsList;
    }

}
