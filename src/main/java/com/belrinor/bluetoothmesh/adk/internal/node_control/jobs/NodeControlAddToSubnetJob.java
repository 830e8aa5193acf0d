/*
 * Queued job that adds a subnet to a node and, once the outcome is known, updates the local data
 * model and notifies the caller. handleResult is the single result path: a non-null error is
 * forwarded to the callback, while success stores the subnet's net key in the node's security data
 * and attaches the subnet to the node. timeout feeds a TIMEOUT error into the same path. accept
 * dispatches to the node control visitor, and cloneVisitable builds a new job that shares the same
 * node, subnet and callback references.
 */
package com.belrinor.bluetoothmesh.adk.internal.node_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeNetKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class NodeControlAddToSubnetJob extends NodeControlBaseJob {

    private SubnetImpl subnet;

    /**
     * @return subnet object which is being added to the node
     */
    public SubnetImpl getSubnet() {
        return subnet;
    }

    public void setSubnet(SubnetImpl subnet) {
        this.subnet = subnet;
    }

    /**
     * A null result means success and any non-null ErrorType is passed through unchanged; every
     * callback use is null-checked because a job may run without one.
     */
    public void handleResult(ErrorType result) {
        if (result != null) {
            if (callback != null) callback.error(result);
        } else {
            try {
                // The net key entry is added before the subnet is attached to the node; a
                // DatabaseException from this block turns into CANNOT_SAVE_TO_DATABASE.
                NodeNetKeyImpl nodeNetKey = new NodeNetKeyImpl(subnet.getNetKey());
                node.getNodeSecurity().getNetKeysImpl().add(nodeNetKey);
                node.addSubnet(subnet);
            } catch (DatabaseException e) {
                if (callback != null) callback.error(new ErrorType(ErrorType.TYPE.CANNOT_SAVE_TO_DATABASE));
                // Returning here keeps succeed from being called after an error was already
                // reported.
                return;
            }
            if (callback != null) callback.succeed();
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getNodeControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // Routing the timeout through handleResult means the caller sees it through the same error
        // branch as a failure reported by the stack.
        ErrorType errorType = new ErrorType(ErrorType.TYPE.TIMEOUT);
        handleResult(errorType);
    }

    @Override
    public NodeControlAddToSubnetJob cloneVisitable() {
        // The clone shares the node, subnet and callback objects rather than copying them, so
        // changes made through either job affect both.
        NodeControlAddToSubnetJob job = new NodeControlAddToSubnetJob();
        job.setNode(node);
        job.setSubnet(subnet);
        job.setCallback(callback);
        return job;
    }
}
