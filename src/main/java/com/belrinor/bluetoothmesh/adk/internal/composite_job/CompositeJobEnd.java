/*
 * Marks where a composite job ends in the flow-control queue, and sends the visitor to the
 * composite handler for the end of a composite job.
 */
package com.belrinor.bluetoothmesh.adk.internal.composite_job;

import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class CompositeJobEnd<Job extends FlowControlVisitable, Res, Err> extends CompositeJobBase<Job, Res, Err> {

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getCompositeControlVisitor().visitEndOfCompositeJob(this);
    }

    /**
     * The clone takes the same callback and container references, not copies, so results recorded
     * through the clone or the original reach one shared container.
     */
    @Override
    public CompositeJobEnd<Job, Res, Err> cloneVisitable() {
        CompositeJobEnd<Job, Res, Err> clone = new CompositeJobEnd<>();
        clone.setCallback(this.getCallback());
        clone.setJobsContainer(this.getJobsContainer());
        return clone;
    }

}
