package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response;

/**
 * Interface derived from {@link SchedulerResponse} that represents Scheduler Status sent by a device, which is a response to a request to the Scheduler Server.
 * It holds information about which scheduled entries have their values defined and those which do not.
 */
public interface SchedulerStatus extends SchedulerResponse {
    /**
     * Returns schedules.
     *
     * @return boolean array where index is a schedule index (true if defined, false if not)
     */
    boolean[] getSchedules();
}
