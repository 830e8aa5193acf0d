/*
 * Makes a time role set request produce the element job that sends it. Each call gives a fresh
 * job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.set;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeRolePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeSetRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeRoleSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeSetElementJobBase;

public abstract class TimeRoleSetPrivate extends TimeRolePrivate implements TimeSetRequestPrivate {

    @Override
    public TimeSetElementJobBase provideElementJob() {
        return new TimeRoleSetElementJob();
    }
}
