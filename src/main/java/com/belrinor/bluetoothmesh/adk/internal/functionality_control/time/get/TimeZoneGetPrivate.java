package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.get;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetElementRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetGroupRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeZonePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeZoneGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeZoneGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetGroupJobBase;

/**
 * Binds the time zone get request to its element and group job types; the class is abstract and
 * supplies only job creation.
 */
public abstract class TimeZoneGetPrivate extends TimeZonePrivate implements TimeGetElementRequestPrivate, TimeGetGroupRequestPrivate {

    /**
     * Returns a new job each time, so several concurrent sends keep separate state.
     */
    @Override
    public TimeGetElementJobBase provideElementJob() {
        return new TimeZoneGetElementJob();
    }

    /**
     * Group job for zone get, which resolves replies to elements by their source address.
     */
    @Override
    public TimeGetGroupJobBase provideGroupJob() {
        return new TimeZoneGetGroupJob();
    }
}
