/*
 * Reads the key indices and the address needed to add a node to a subnet or remove it, and keeps
 * them for the adapter. Both constructors share one initialization, so the two jobs yield the same
 * fields.
 */
package com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.request;

import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlAddToSubnetJob;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlRemoveFromSubnetJob;

/**
 * Stores config data from {@link NodeControlAddToSubnetJob} and
 * {@link NodeControlRemoveFromSubnetJob} for ease of access
 */
public class SubnetGenericRequest {

    /**
     * Index of the node's device key, which secures configuration messages to that node.
     */
    private int deviceKeyIndex;
    private int cryptoSubnetKeyIndex;
    private int devicePrimaryElementAddress;
    /**
     * NetKey of the subnet being added or removed.
     */
    private int bindSubnetKeyIndex;

    public SubnetGenericRequest(NodeControlAddToSubnetJob job) {
        initialize(job.getNode(), job.getSubnet());
    }

    public SubnetGenericRequest(NodeControlRemoveFromSubnetJob job) {
        initialize(job.getNode(), job.getSubnet());
    }

    private void initialize(NodeImpl node, SubnetImpl subnet) {
        deviceKeyIndex = node.getDevKey().getKeyIndex();
        bindSubnetKeyIndex = subnet.getNetKey().getKeyIndex();
        // The message is secured with a NetKey the node already holds other than the one added or
        // removed; a node holding no other falls back to that one.
        cryptoSubnetKeyIndex = bindSubnetKeyIndex;
        // Takes the first differing key in the iteration order of getSubnetsImpl. For example, a
        // node in subnets with key indices 0 and 1, with binding 1, gets crypto index 0; a node in
        // subnet 1 alone gets 1.
        for (SubnetImpl nodeSubnet : node.getSubnetsImpl()) {
            if (nodeSubnet.getNetKey().getKeyIndex() != bindSubnetKeyIndex) {
                cryptoSubnetKeyIndex = nodeSubnet.getNetKey().getKeyIndex();
                break;
            }
        }
        // Holds the primary element address of the node, not an element index.
        devicePrimaryElementAddress = node.getPrimaryElementAddress();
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
}
