package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.get;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetElementRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeRolePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeRoleGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;

/**
 * Role get exposes only an element job, so it cannot be sent to a whole group through this class.
 */
public abstract class TimeRoleGetPrivate extends TimeRolePrivate implements TimeGetElementRequestPrivate {

    /**
     * A new role job per call, so a retried or cloned send never reuses another send's callback.
     */
    @Override
    public TimeGetElementJobBase provideElementJob() {
        return new TimeRoleGetElementJob();
    }
}
