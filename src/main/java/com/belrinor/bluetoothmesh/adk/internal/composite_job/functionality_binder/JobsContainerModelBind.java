/*
 * Adapts functionality-binder bind jobs to the shared job container. Each job's callback is
 * replaced so that its outcome reaches the container: success ends the job with a null result, and
 * failure ends it with the reported error type. The rewired jobs are then handed to the base
 * container, which reports through the composite callback given at construction.
 */
package com.belrinor.bluetoothmesh.adk.internal.composite_job.functionality_binder;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinderCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.JobsContainerBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs.FunctionalityBinderSetBindJob;

import java.util.ArrayList;
import java.util.List;

public class JobsContainerModelBind extends JobsContainerBase<FunctionalityBinderSetBindJob, Object, ErrorType> {

    public JobsContainerModelBind(CompositeCallback<FunctionalityBinderSetBindJob, Object, ErrorType> callback) {
        super(callback);
    }

    @Override
    public void setJobs(List<FunctionalityBinderSetBindJob> jobs) {

        List<FunctionalityBinderSetBindJob> jobList = new ArrayList<>();

        for (FunctionalityBinderSetBindJob job : jobs) {

            // Overwrites any callback the job already carried. The models and group passed back
            // are ignored, so only success versus error type reaches the container.
            job.setCallback(new FunctionalityBinderCallback() {
                @Override
                public void succeed(List<Model> successModels, Group successGroup) {
                    // Success carries no payload, which matches the Object result type parameter.
                    jobEndWithSuccess(job, null);
                }

                @Override
                public void error(List<Model> successModels, Group successGroup, ErrorType errorType) {
                    jobEndWithFailure(job, errorType);
                }
            });

            jobList.add(job);
        }

        // Called after the loop, so every job the base receives already reports back to this
        // container.
        super.setJobs(jobList);
    }
}
