/*
 * Gives each proxy allow job a callback that reports its outcome to the composite job through the
 * base container. Jobs must pass through setJobs so that their results are counted.
 */
package com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.JobsContainerBase;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.ProxyGattControlCallback;

import java.util.List;

/**
 * Wraps each allow job's callback so the composite records that job's result.
 */
public class JobsContainerAllow extends JobsContainerBase<ProxyGattAllowPacketsSetJob, Object, ErrorType> {

    /**
     * The composite callback receives the recorded results once the base container has handled
     * them.
     */
    public JobsContainerAllow(CompositeCallback<ProxyGattAllowPacketsSetJob, Object, ErrorType> callback) {
        super(callback);
    }

    @Override
    public void setJobs(List<ProxyGattAllowPacketsSetJob> jobs) {
        // This overwrites any callback already on the job. It has to happen before super.setJobs
        // so no job is stored without the wrapper.
        for (final ProxyGattAllowPacketsSetJob job : jobs) {
            // The closure captures this job, so a retry clone that copies the callback still
            // records under the original job.
            job.setCallback(new ProxyGattControlCallback() {
                @Override
                public void success() {
                    // A successful allow set has no result value, so null is recorded.
                    jobEndWithSuccess(job, null);
                }

                @Override
                public void error(ErrorType errorType) {
                    // The error, including the timeout raised by the job itself, is passed on
                    // unchanged.
                    jobEndWithFailure(job, errorType);
                }
            });
        }
        super.setJobs(jobs);
    }

}
