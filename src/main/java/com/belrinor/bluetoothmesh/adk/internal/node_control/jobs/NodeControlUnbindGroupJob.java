/*
 * Queued job that unbinds a node from a group and removes the membership locally when the outcome
 * arrives. handleResult forwards a non-null error, or on success removes the node from the group
 * and calls succeed. A database failure becomes CANNOT_SAVE_TO_DATABASE instead. timeout reports
 * TIMEOUT directly to the callback without touching the group. cloneVisitable shares the node,
 * group and callback references.
 */
package com.belrinor.bluetoothmesh.adk.internal.node_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class NodeControlUnbindGroupJob extends NodeControlBaseJob {

    private GroupImpl group;

    public GroupImpl getGroup() {
        return group;
    }

    public void setGroup(GroupImpl group) {
        this.group = group;
    }

    /**
     * A null result means success; an error is passed through and the group's membership stays as
     * it was.
     */
    public void handleResult(ErrorType result) {
        if (result != null) {
            if (callback != null) callback.error(result);
            return;
        } else {
            try {
                // Only this local update can fail on the success branch, and the callback then
                // gets CANNOT_SAVE_TO_DATABASE instead of succeed.
                group.removeNodeFromGroup(node);
            } catch (DatabaseException e) {
                if (callback != null) callback.error(new ErrorType(ErrorType.TYPE.CANNOT_SAVE_TO_DATABASE));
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
        // Skips handleResult, so the group is never changed when the job times out.
        if (callback != null) callback.error(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public NodeControlUnbindGroupJob cloneVisitable() {
        NodeControlUnbindGroupJob job = new NodeControlUnbindGroupJob();
        job.setNode(node);
        job.setGroup(group);
        job.setCallback(callback);
        return job;
    }
}
