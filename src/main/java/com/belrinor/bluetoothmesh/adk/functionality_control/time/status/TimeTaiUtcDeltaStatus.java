package com.belrinor.bluetoothmesh.adk.functionality_control.time.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;

/**
 * Reply that reports the current delta and any scheduled change to it.
 */
public interface TimeTaiUtcDeltaStatus extends TimeResponse {
    /**
     * @return the TAI–UTC Delta Current
     */
    int getTaiUtcDeltaCurrent();

    /**
     * @return the TAI–UTC Delta New
     */
    int getTaiUtcDeltaNew();

    /**
     * @return the time at which the TAI–UTC Delta changes
     */
    long getTaiOfDeltaChange();
}
