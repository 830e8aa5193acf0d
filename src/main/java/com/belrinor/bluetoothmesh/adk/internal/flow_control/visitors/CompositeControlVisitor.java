/*
 * Expands a composite job into the flow-control queue. The start job's sub-jobs are enqueued in
 * the order the container's iterator yields them, and then an end marker is enqueued that shares
 * the start job's callback and container. The start job is reported done at once, and the end
 * marker is reported done as soon as it is visited.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeJobEnd;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeJobStart;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

import java.util.Iterator;

public class CompositeControlVisitor extends FlowControlSubVisitor {

    public CompositeControlVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    public void visitVisitableCompositeJob(final CompositeJobStart job) {
        Iterator iterator = job.getJobsContainer().getJobs().iterator();
        // Every element of the container must be a FlowControlVisitable, or the cast throws
        // ClassCastException partway through, after some sub-jobs are already queued.
        while (iterator.hasNext())
            getVisitor().getFlowControl().enqueueJob((FlowControlVisitable) iterator.next());

        // the end marker runs after all sub-jobs and carries the composite callback
        CompositeJobEnd endJob = new CompositeJobEnd();
        endJob.setCallback(job.getCallback());
        endJob.setJobsContainer(job.getJobsContainer());
        getVisitor().getFlowControl().enqueueJob(endJob);
        // The start job is reported done only after its followers are queued, with no error and no
        // result runnable.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visitEndOfCompositeJob(final CompositeJobEnd job) {
        getVisitor().getFlowControl().jobDone(job, null, null);
    }
}
