/*
 * Adapts functionality-binder unbind jobs to the shared job container, in the same way as the bind
 * variant. Each job gets a new callback: success ends the job in the container with a null result,
 * and error ends it with the reported error type. The rewired list is then passed to the base
 * container, which reports through the composite callback supplied at construction.
 */
package com.belrinor.bluetoothmesh.adk.internal.composite_job.functionality_binder;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinderCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.JobsContainerBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs.FunctionalityBinderSetUnbindJob;

import java.util.ArrayList;
import java.util.List;

public class JobsContainerModelUnbind extends JobsContainerBase<FunctionalityBinderSetUnbindJob, Object, ErrorType> {

    public JobsContainerModelUnbind(CompositeCallback<FunctionalityBinderSetUnbindJob, Object, ErrorType> callback) {
        super(callback);
    }

    @Override
    public void setJobs(List<FunctionalityBinderSetUnbindJob> jobs) {

        List<FunctionalityBinderSetUnbindJob> jobList = new ArrayList<>();

        for (FunctionalityBinderSetUnbindJob job : jobs) {

            // Any earlier callback on the job is replaced. The successful models and group are
            // discarded, and only the outcome and error type are forwarded.
            job.setCallback(new FunctionalityBinderCallback() {
                @Override
                public void succeed(List<Model> successModels, Group successGroup) {
                    // No result value is produced for an unbind, so null is passed as the Object
                    // result.
                    jobEndWithSuccess(job, null);
                }

                @Override
                public void error(List<Model> successModels, Group successGroup, ErrorType errorType) {
                    jobEndWithFailure(job, errorType);
                }
            });

            jobList.add(job);
        }

        // Handed over only once every job in the list has its forwarding callback.
        super.setJobs(jobList);
    }
}
