package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerRequest;

/**
 * Interface representing request sent to a device's Scheduler Server.
 */
public interface SchedulerGetRequest<REQ extends SchedulerRequest<REQ, RES>, RES extends SchedulerResponse>
        extends SchedulerRequest<REQ, RES> {
}
