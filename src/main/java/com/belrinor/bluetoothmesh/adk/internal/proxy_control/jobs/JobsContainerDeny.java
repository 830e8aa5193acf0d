/*
 * Collects a batch of deny-packet jobs and feeds each job's outcome into the base container.
 * Before the list is stored, every job gets its own callback. That callback reports success with a
 * null result, or failure with its ErrorType, tagged with that job.
 */
package com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.JobsContainerBase;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.ProxyGattControlCallback;

import java.util.List;

public class JobsContainerDeny extends JobsContainerBase<ProxyGattDenyPacketsSetJob, Object, ErrorType> {

    public JobsContainerDeny(CompositeCallback<ProxyGattDenyPacketsSetJob, Object, ErrorType> callback) {
        super(callback);
    }

    @Override
    public void setJobs(List<ProxyGattDenyPacketsSetJob> jobs) {
        // Any callback already set on a job is replaced, so results go only to the container. The
        // callbacks are installed before the list reaches the base class.
        for (final ProxyGattDenyPacketsSetJob job : jobs) {
            job.setCallback(new ProxyGattControlCallback() {
                @Override
                public void success() {
                    jobEndWithSuccess(job, null);
                }

                @Override
                public void error(ErrorType errorType) {
                    jobEndWithFailure(job, errorType);
                }
            });
        }
        super.setJobs(jobs);
    }

}
