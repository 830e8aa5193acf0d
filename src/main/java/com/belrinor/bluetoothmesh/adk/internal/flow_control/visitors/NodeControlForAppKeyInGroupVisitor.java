package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlUnbindGroupJob;

/**
 * Visitor for node control jobs that take into account AppKeys shared between groups.
 */
public class NodeControlForAppKeyInGroupVisitor extends NodeControlVisitor {

    public NodeControlForAppKeyInGroupVisitor(FlowControlVisitor flowControlVisitor) {
        super(flowControlVisitor);
    }

    /**
     * This visitor changes default behaviour of this action.
     * It checks whether the group's AppKey is shared with other groups of the node and then:
     * - if so, finishes the job without error and without unbinding, as the key is still used by other groups
     * - if not, processes the unbind as a regular job.
     * @param job   {@link NodeControlUnbindGroupJob Job to process}.
     */
    @Override
    public void visit(final NodeControlUnbindGroupJob job) {
        // The check runs over all groups of the node, so the key counts as shared when any other
        // group of that node uses it.
        if (job.getGroup().getAppKeyImpl().isSharedBetweenGroups(job.getNode().getGroupsImpl())) {
            // Finishing with no error still calls the job's handler, so callers see the unbind as
            // successful even though nothing was unbound.
            getVisitor().getFlowControl().jobDone(job, null, () -> job.handleResult(null));
        } else {
            super.visit(job);
        }
    }
}
