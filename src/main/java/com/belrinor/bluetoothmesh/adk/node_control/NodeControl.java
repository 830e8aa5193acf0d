/*
 * Issues membership changes for one node: binding it to or unbinding it from a group, and adding
 * it to or removing it from a subnet. Each public operation builds a job carrying the node, the
 * target and the caller's callback, then hands it to the network's flow control queue. The method
 * therefore returns at once, and the outcome arrives later through the callback. The flow control
 * is looked up once, at construction, and shared by all four operations.
 */
package com.belrinor.bluetoothmesh.adk.node_control;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlAddToSubnetJob;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlBindGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlRemoveFromSubnetJob;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlUnbindGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;

public class NodeControl {

    private static final String TAG = NodeControl.class.getSimpleName();
    private NodeImpl node;
    private FlowControl flowControl;

    public NodeControl(Node node) {
        // Logs before the cast, so even an argument that then fails the cast appears in the log.
        Logger.v(TAG, "NodeControl: with node " + node);

        this.node = (NodeImpl) node;
        // Takes the flow control from whichever subnet the set's iterator yields first; a node
        // with no subnets throws NoSuchElementException here, so the node must belong to at least
        // one subnet.
        flowControl = this.node.getSubnetsImpl().iterator().next().getNetworkImpl().getFlowControl();
    }

    public Node getNode() {
        return node;
    }

    // initiates job for Node Control: Add to group
    public void bind(Group group, NodeControlCallback callback) {
        Logger.d(TAG, "bind: to group " + group);
        NodeControlBindGroupJob job = new NodeControlBindGroupJob();

        job.setNode(node);
        // A Group that is not a GroupImpl throws ClassCastException here, before anything is
        // queued.
        job.setGroup((GroupImpl) group);
        job.setCallback(callback);

        flowControl.enqueueJob(job);
    }

    // initiates job for Node Control: Remove from group
    public void unbind(Group group, NodeControlCallback callback) {
        Logger.d(TAG, "unbind: from group " + group);
        NodeControlUnbindGroupJob job = new NodeControlUnbindGroupJob();

        job.setNode(node);
        job.setGroup((GroupImpl) group);
        job.setCallback(callback);

        flowControl.enqueueJob(job);
    }

    // initiates job for Node Control: Add to subnet
    public void addTo(Subnet subnet, NodeControlCallback callback) {
        Logger.d(TAG, "addTo: subnet " + subnet);
        NodeControlAddToSubnetJob job = new NodeControlAddToSubnetJob();

        job.setNode(node);
        // As with the group operations, a Subnet other than a SubnetImpl fails the cast before the
        // job is queued.
        job.setSubnet((SubnetImpl) subnet);
        job.setCallback(callback);

        flowControl.enqueueJob(job);
    }

    // initiates job for Node Control: Remove from subnet
    public void removeFrom(Subnet subnet, NodeControlCallback callback) {
        Logger.d(TAG,"removeFrom: subnet " + subnet);
        NodeControlRemoveFromSubnetJob job = new NodeControlRemoveFromSubnetJob();

        job.setNode(node);
        job.setSubnet((SubnetImpl) subnet);
        job.setCallback(callback);

        flowControl.enqueueJob(job);
    }
}
