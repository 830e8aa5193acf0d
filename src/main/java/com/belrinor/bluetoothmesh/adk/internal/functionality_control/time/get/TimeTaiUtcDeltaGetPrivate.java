package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.get;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetElementRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetGroupRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeTaiUtcDeltaPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeTaiUtcDeltaGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeTaiUtcDeltaGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetGroupJobBase;

/**
 * Binds the TAI-UTC delta get request to its element and group jobs. Both return types are the
 * shared get bases, so callers never see the concrete classes.
 */
public abstract class TimeTaiUtcDeltaGetPrivate extends TimeTaiUtcDeltaPrivate implements TimeGetElementRequestPrivate, TimeGetGroupRequestPrivate {

    /**
     * Fresh element job per call; its result is parsed as a TAI-UTC delta status.
     */
    @Override
    public TimeGetElementJobBase provideElementJob() {
        return new TimeTaiUtcDeltaGetElementJob();
    }

    /**
     * Fresh group job per call; each reply is matched to a group element by source address.
     */
    @Override
    public TimeGetGroupJobBase provideGroupJob() {
        return new TimeTaiUtcDeltaGetGroupJob();
    }
}
