package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get;

import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request.SchedulerGetPrivate;

/**
 * Class representing Scheduler Get sent to a device's Scheduler Server.
 */
public class SchedulerGet extends SchedulerGetPrivate {
}
