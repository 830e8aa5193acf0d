/*
 * Makes a TAI-UTC delta set request produce the element job that sends it. Each call gives a fresh
 * job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.set;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeSetRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeTaiUtcDeltaPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeTaiUtcDeltaSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeSetElementJobBase;

public abstract class TimeTaiUtcDeltaSetPrivate extends TimeTaiUtcDeltaPrivate implements TimeSetRequestPrivate {

    @Override
    public TimeSetElementJobBase provideElementJob() {
        return new TimeTaiUtcDeltaSetElementJob();
    }
}
