package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get;

import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request.SchedulerActionGetPrivate;

/**
 * Class representing Scheduler Action Get sent to a device's Scheduler Server.
 */
public class SchedulerActionGet extends SchedulerActionGetPrivate {
    private final int index;

    /**
     * The index is stored as given, with no range check.
     */
    public SchedulerActionGet(int index) {
        this.index = index;
    }

    /**
     * Returns scheduler entry's index.
     *
     * @return int scheduler entry's index
     */
    public int getIndex() {
        return index;
    }
}
