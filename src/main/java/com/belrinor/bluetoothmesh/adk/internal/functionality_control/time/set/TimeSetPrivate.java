/*
 * Makes a time set request produce the element job that sends it. Each call gives a fresh job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.set;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeSetRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeSetElementJobBase;

public abstract class TimeSetPrivate extends TimePrivate implements TimeSetRequestPrivate {

    @Override
    public TimeSetElementJobBase provideElementJob() {
        return new TimeSetElementJob();
    }
}
