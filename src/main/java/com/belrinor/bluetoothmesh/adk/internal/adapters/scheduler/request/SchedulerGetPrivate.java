/*
 * Describes the plain scheduler get request, which reads the scheduler state rather than a single
 * action. It names the client and server models involved and creates fresh element or group jobs
 * for sending it. It accepts only STATUS responses and wraps their status payload in a
 * SchedulerStatusImpl.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerStatusImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGroupJob;
import com.belrinor.bluetoothmesh.adk_low.SchedulerCallback;

import java.util.HashSet;
import java.util.Set;

public class SchedulerGetPrivate implements SchedulerGetRequest<SchedulerGet, SchedulerStatus> {

    public SchedulerGetPrivate() {
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A fresh set is created on each call, holding the client and the server model that
        // replies to the get.
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.SchedulerClient);
        set.add(ModelIdentifier.SchedulerServer);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        // The single model identifier is always the client, the side that sends this request.
        return ModelIdentifier.SchedulerClient;
    }

    @Override
    public SchedulerElementJob<SchedulerGet, SchedulerStatus> getSchedulerElementJob() {
        // Each call creates a new job instance, and getSchedulerGroupJob below does the same for
        // group targets.
        return new SchedulerGetElementJob();
    }

    @Override
    public SchedulerGroupJob<SchedulerGet, SchedulerStatus> getSchedulerGroupJob() {
        return new SchedulerGetGroupJob();
    }

    @Override
    public SchedulerStatus createStatusFromResponse(SchedulerClientResponse response) {
        // The response's event type is not checked here, so non-matching responses have to be
        // filtered out by matchesResponse first.
        return new SchedulerStatusImpl(response.getStatus());
    }

    @Override
    public boolean matchesResponse(SchedulerClientResponse response) {
        // Only STATUS events match, so ACTION_STATUS replies go to the action request classes
        // instead.
        return response.getEventType() == SchedulerCallback.EventType.STATUS;
    }
}
