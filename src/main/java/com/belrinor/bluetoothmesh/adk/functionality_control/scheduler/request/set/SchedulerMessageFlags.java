/*
 * Holds the acknowledged flag of a scheduler request, read and written through its getter and
 * setter.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set;

/**
 * Message flags of a scheduler request; a new instance starts unacknowledged.
 */
public class SchedulerMessageFlags {
    private boolean acknowledged;

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
}
