/*
 * Makes a time zone set request produce the element job that sends it. Each call gives a fresh
 * job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.set;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeSetRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeZonePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeZoneSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeSetElementJobBase;

public abstract class TimeZoneSetPrivate extends TimeZonePrivate implements TimeSetRequestPrivate {

    @Override
    public TimeSetElementJobBase provideElementJob() {
        return new TimeZoneSetElementJob();
    }
}
