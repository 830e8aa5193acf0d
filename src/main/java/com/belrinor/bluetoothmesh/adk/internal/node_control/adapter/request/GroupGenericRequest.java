/*
 * Copies, once at construction, the key indices and primary element address needed to bind or
 * unbind a group from either group job type, so later code reads plain ints instead of walking the
 * node and group objects. Both constructors funnel into initialize, and there are no setters, so
 * the values never change after construction. The crypto and bind subnet indices are both read
 * from the group's subnet net key, so they always hold the same value.
 */
package com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.request;

import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlBindGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlUnbindGroupJob;

/**
 * Stores config data from {@link NodeControlBindGroupJob} and {@link NodeControlUnbindGroupJob}
 * for ease of access
 */
public class GroupGenericRequest {

    private int deviceKeyIndex;
    private int cryptoSubnetKeyIndex;
    private int devicePrimaryElementAddress;
    private int bindSubnetKeyIndex;
    private int applicationKeyIndex;

    /**
     * Takes the job's node and group as they are when the request is built; later changes to the
     * job are not reflected.
     */
    public GroupGenericRequest(NodeControlBindGroupJob job) {
        initialize(job.getNode(), job.getGroup());
    }

    public GroupGenericRequest(NodeControlUnbindGroupJob job) {
        initialize(job.getNode(), job.getGroup());
    }

    /**
     * Reads every value eagerly, so a null node, group, subnet, device key, net key or app key
     * throws NullPointerException here, during construction.
     */
    private void initialize(NodeImpl node, GroupImpl group) {
        deviceKeyIndex = node.getDevKey().getKeyIndex();
        cryptoSubnetKeyIndex = group.getSubnet().getNetKey().getKeyIndex();
        devicePrimaryElementAddress = node.getPrimaryElementAddress();
        bindSubnetKeyIndex = group.getSubnet().getNetKey().getKeyIndex();
        applicationKeyIndex = group.getAppKey().getKeyIndex();
    }

    public int getDeviceKeyIndex() {
        return deviceKeyIndex;
    }

    public int getCryptoSubnetKeyIndex() {
        return cryptoSubnetKeyIndex;
    }

    public int getDevicePrimaryElementAddress() {
        return devicePrimaryElementAddress;
    }

    public int getBindSubnetKeyIndex() {
        return bindSubnetKeyIndex;
    }

    public int getApplicationKeyIndex() {
        return applicationKeyIndex;
    }
}
