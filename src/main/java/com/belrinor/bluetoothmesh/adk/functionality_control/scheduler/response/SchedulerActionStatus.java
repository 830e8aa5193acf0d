package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.SchedulerAction;

/**
 * Interface representing Scheduler Action Status received from a device's Scheduler Server.
 * It holds scheduled entry's properties.
 */
public interface SchedulerActionStatus extends SchedulerResponse, SchedulerAction {
    // Inherits all getters for properties of action status
}
