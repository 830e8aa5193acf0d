/*
 * Marks where a composite job begins in the flow-control queue, and sends the visitor to the
 * composite handler for a visitable composite job.
 */
package com.belrinor.bluetoothmesh.adk.internal.composite_job;

import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class CompositeJobStart<Job extends FlowControlVisitable, Res, Err> extends CompositeJobBase<Job, Res, Err> {

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getCompositeControlVisitor().visitVisitableCompositeJob(this);
    }

    /**
     * The clone takes the same callback and container references, not copies, so both markers keep
     * tracking the one set of member jobs.
     */
    @Override
    public CompositeJobStart<Job, Res, Err> cloneVisitable() {
        CompositeJobStart<Job, Res, Err> clone = new CompositeJobStart<>();
        clone.setCallback(this.getCallback());
        clone.setJobsContainer(this.getJobsContainer());
        return clone;
    }

}
