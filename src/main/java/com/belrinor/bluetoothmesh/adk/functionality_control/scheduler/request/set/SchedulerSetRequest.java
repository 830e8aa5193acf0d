package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerRequest;

/**
 * Interface representing request to a device's Scheduler Server.
 */
public interface SchedulerSetRequest<REQ extends SchedulerRequest<REQ, RES>, RES extends SchedulerResponse>
        extends SchedulerRequest<REQ, RES> {
    /**
     * Get Scheduler Message Flags.
     *
     * @return {@link SchedulerMessageFlags}
     */
    SchedulerMessageFlags getFlags();
}
