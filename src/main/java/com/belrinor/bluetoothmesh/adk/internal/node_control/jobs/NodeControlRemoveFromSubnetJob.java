/*
 * Queued job that removes a subnet from a node and updates the local data model once the outcome
 * is known. handleResult forwards a non-null error, or on success drops the subnet's net key from
 * the node's security data and detaches the subnet from the node. timeout sends a TIMEOUT error
 * through the same handleResult path. accept dispatches to the node control visitor, and
 * cloneVisitable makes a job that shares the same node, subnet and callback references.
 */
package com.belrinor.bluetoothmesh.adk.internal.node_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeNetKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class NodeControlRemoveFromSubnetJob extends NodeControlBaseJob {

    private SubnetImpl subnet;

    /**
     * @return subnet object which is being removed from the node
     */
    public SubnetImpl getSubnet() {
        return subnet;
    }

    public void setSubnet(SubnetImpl subnet) {
        this.subnet = subnet;
    }

    /**
     * A null result is success; any non-null ErrorType goes to the callback unchanged and the node
     * is not modified.
     */
    public void handleResult(ErrorType result) {
        if (result != null) {
            if (callback != null) callback.error(result);
        } else {
            try {
                // A new NodeNetKeyImpl is built for the lookup, so the list's remove only drops an
                // entry that compares equal to this fresh object.
                NodeNetKeyImpl nodeNetKey = new NodeNetKeyImpl(subnet.getNetKey());
                node.getNodeSecurity().getNetKeysImpl().remove(nodeNetKey);
                node.removeSubnet(subnet);
            } catch (DatabaseException e) {
                if (callback != null) callback.error(new ErrorType(ErrorType.TYPE.CANNOT_SAVE_TO_DATABASE));
                // Returning here keeps a database failure from also reporting success.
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
        // The timeout shares the error branch of handleResult, so the callback gets TIMEOUT and
        // nothing is removed.
        ErrorType errorType = new ErrorType(ErrorType.TYPE.TIMEOUT);
        handleResult(errorType);
    }

    @Override
    public NodeControlRemoveFromSubnetJob cloneVisitable() {
        NodeControlRemoveFromSubnetJob job = new NodeControlRemoveFromSubnetJob();
        job.setNode(node);
        job.setSubnet(subnet);
        job.setCallback(callback);
        return job;
    }
}
