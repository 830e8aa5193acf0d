/*
 * Groups jobs that unbind a group from nodes so that each job's own completion feeds one shared
 * count. setJobs gives every job a callback that records a success with a null result, or a
 * failure with its ErrorType, in this container. It then passes the jobs to the base class, which
 * sets how many reports to wait for.
 */
package com.belrinor.bluetoothmesh.adk.internal.composite_job.node_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.JobsContainerBase;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlUnbindGroupJob;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControlCallback;

import java.util.ArrayList;
import java.util.List;

public class JobsContainerNodesUnbind extends JobsContainerBase<NodeControlUnbindGroupJob, Object, ErrorType> {

    public JobsContainerNodesUnbind(CompositeCallback<NodeControlUnbindGroupJob, Object, ErrorType> endOfTasks) {
        super(endOfTasks);
    }

    @Override
    public void setJobs(List<NodeControlUnbindGroupJob> jobs) {
        List<NodeControlUnbindGroupJob> resultJobs = new ArrayList<>();

        for (NodeControlUnbindGroupJob job : jobs) {
            job.setCallback(new NodeControlCallback() {
                @Override
                public void succeed() {
                    // The succeed callback carries no value, so a null result is stored with the
                    // job.
                    jobEndWithSuccess(job, null);
                }

                @Override
                public void error(ErrorType error) {
                    jobEndWithFailure(job, error);
                }
            });
            resultJobs.add(job);
        }

        // Called after every callback is attached, so the count matches the jobs that will report
        // into this container.
        super.setJobs(resultJobs);
    }
}
