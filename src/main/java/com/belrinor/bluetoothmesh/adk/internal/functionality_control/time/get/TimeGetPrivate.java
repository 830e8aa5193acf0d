package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.get;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetElementRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetGroupRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetGroupJobBase;

/**
 * Binds the plain time get request to its job types. Subclasses stay abstract, and each call
 * returns a new job so no state is shared between sends.
 */
public abstract class TimeGetPrivate extends TimePrivate implements TimeGetElementRequestPrivate, TimeGetGroupRequestPrivate {

    /**
     * Each call gives a fresh element job, which the caller fills with element, group, callback
     * and request before use.
     */
    @Override
    public TimeGetElementJobBase provideElementJob() {
        return new TimeGetElementJob();
    }

    /**
     * Group variant of the same request, with the reply routed per responding element by the group
     * job.
     */
    @Override
    public TimeGetGroupJobBase provideGroupJob() {
        return new TimeGetGroupJob();
    }
}
