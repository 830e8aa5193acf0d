package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response;

/**
 * Interface representing response received from a device's Scheduler Server, based on which request was sent to the Server.
 */
public interface SchedulerResponse {
    // Base interface for a Scheduler Response
}
