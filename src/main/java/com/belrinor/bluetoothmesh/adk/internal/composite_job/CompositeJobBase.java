/*
 * Holds the state that the start and end markers of a composite job share: the completion callback
 * and the container that gathers the results of the member jobs. Both markers can point at the
 * same container, so results recorded through one are seen through the other.
 */
package com.belrinor.bluetoothmesh.adk.internal.composite_job;

import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;

public abstract class CompositeJobBase<Job extends FlowControlVisitable, Res, Err> extends JobBase {

    private CompositeCallback<Job, Res, Err> callback;

    private JobsContainerBase<Job, Res, Err> jobsContainer;

    public CompositeCallback<Job, Res, Err> getCallback() {
        return callback;
    }

    public void setCallback(CompositeCallback<Job, Res, Err> callback) {
        this.callback = callback;
    }

    public JobsContainerBase<Job, Res, Err> getJobsContainer() {
        return jobsContainer;
    }

    public void setJobsContainer(JobsContainerBase<Job, Res, Err> jobsContainer) {
        this.jobsContainer = jobsContainer;
    }

    /**
     * A timeout on a marker does nothing here, so the composite's outcome is left to its jobs
     * container.
     */
    @Override
    public void timeout() {
    }

}
