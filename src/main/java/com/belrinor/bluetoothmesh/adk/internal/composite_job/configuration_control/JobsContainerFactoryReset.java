/*
 * Groups factory-reset jobs so that each job's own completion feeds one shared count. setJobs
 * replaces every job's callback with one that records a success with a null result, or a failure
 * with its ErrorType, in this container. It then passes the jobs to the base class, which sets how
 * many reports to wait for. The callbacks close over each job, so every outcome is paired with the
 * right job.
 */
package com.belrinor.bluetoothmesh.adk.internal.composite_job.configuration_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.FactoryResetCallback;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.JobsContainerBase;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeFactoryResetJob;

import java.util.ArrayList;
import java.util.List;

public class JobsContainerFactoryReset extends JobsContainerBase<ConfigureNodeFactoryResetJob, Object, ErrorType> {

    public JobsContainerFactoryReset(CompositeCallback<ConfigureNodeFactoryResetJob, Object, ErrorType> endOfTasks) {
        super(endOfTasks);
    }

    @Override
    public void setJobs(List<ConfigureNodeFactoryResetJob> jobs) {
        List<ConfigureNodeFactoryResetJob> resultJobs = new ArrayList<>();

        for (ConfigureNodeFactoryResetJob job : jobs) {
            job.setCallback(new FactoryResetCallback() {
                @Override
                public void success(Node node) {
                    // A reset gives no result value, so a success is recorded with null. The node
                    // argument is not used.
                    jobEndWithSuccess(job, null);
                }

                @Override
                public void error(Node node, ErrorType error) {
                    jobEndWithFailure(job, error);
                }
            });
            resultJobs.add(job);
        }

        // Runs after every callback is attached, so the count covers every job that can report
        // back.
        super.setJobs(resultJobs);
    }
}
