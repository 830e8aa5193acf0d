/*
 * Turns a scheduler status payload into one boolean per schedule slot, using a helper that expands
 * the bytes to bits and reverses their order. The getter returns that array itself.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

public class SchedulerStatusImpl implements SchedulerStatus {

    private final boolean[] schedules;

    public SchedulerStatusImpl(byte[] data) {
        this.schedules = Utils.convertByteArrayToBooleanArrayAndReverse(data);
    }

    @Override
    public boolean[] getSchedules() {
        return schedules;
    }
}
