/*
 * Describes the scheduler action get request to the generic scheduler machinery. It names the
 * client and server models the request involves and creates fresh element or group jobs to carry
 * it. It accepts only ACTION_STATUS responses and wraps their status payload in a
 * SchedulerActionImpl.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerActionGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerActionStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerActionImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGroupJob;
import com.belrinor.bluetoothmesh.adk_low.SchedulerCallback;

import java.util.HashSet;
import java.util.Set;

public class SchedulerActionGetPrivate implements SchedulerGetRequest<SchedulerActionGet, SchedulerActionStatus> {

    public SchedulerActionGetPrivate() {
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A new set is built on every call, so a caller that changes the returned set does not
        // affect later calls.
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.SchedulerClient);
        set.add(ModelIdentifier.SchedulerServer);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        // Only the client model is returned here, while getSupportedModelIdentifiers also lists
        // the server model that answers.
        return ModelIdentifier.SchedulerClient;
    }

    @Override
    public SchedulerElementJob<SchedulerActionGet, SchedulerActionStatus> getSchedulerElementJob() {
        // Each call creates a new job object rather than reusing one, and the group variant below
        // does the same.
        return new SchedulerActionGetElementJob();
    }

    @Override
    public SchedulerGroupJob<SchedulerActionGet, SchedulerActionStatus> getSchedulerGroupJob() {
        return new SchedulerActionGetGroupJob();
    }

    @Override
    public SchedulerActionStatus createStatusFromResponse(SchedulerClientResponse response) {
        // Only the payload from getStatus is passed on, and the event type is not checked here;
        // matchesResponse is what filters out other events.
        return new SchedulerActionImpl(response.getStatus());
    }

    @Override
    public boolean matchesResponse(SchedulerClientResponse response) {
        // This accepts ACTION_STATUS events only, so plain STATUS events, which
        // SchedulerGetPrivate takes, are rejected here.
        return response.getEventType() == SchedulerCallback.EventType.ACTION_STATUS;
    }
}
