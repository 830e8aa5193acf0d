/*
 * Contract each scheduler request type fulfils so the job layer can turn a raw client response
 * into a typed status, decide whether a response belongs to it, and get the element-addressed and
 * group-addressed jobs that send it.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGroupJob;

/**
 * REQ names the implementing type itself, so the jobs it returns are typed to that same request.
 */
public interface SchedulerRequest<REQ extends SchedulerRequest<REQ, RES>, RES extends SchedulerResponse> extends GenericProperty {

    RES createStatusFromResponse(SchedulerClientResponse response);

    boolean matchesResponse(SchedulerClientResponse response);

    SchedulerElementJob<REQ, RES> getSchedulerElementJob();

    SchedulerGroupJob<REQ, RES> getSchedulerGroupJob();

}
