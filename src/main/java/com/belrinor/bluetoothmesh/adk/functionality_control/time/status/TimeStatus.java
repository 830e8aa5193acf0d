package com.belrinor.bluetoothmesh.adk.functionality_control.time.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;

/**
 * Reply that reports a node's full time state, with the same fields that TimeSet sends.
 */
public interface TimeStatus extends TimeResponse {
    /**
     * @return the seconds portion of the TAI time
     *          the value of TAI Seconds can have value between 0 and (2^40) – 1.
     */
    long getTaiSeconds();

    /**
     * @return the sub-second time
     *          encoded as a binary fraction
     */
    int getSubseconds();

    /**
     * @return the estimated uncertainty
     *          in 10 millisecond steps
     */
    int getUncertainty();

    /**
     * @return time authority bit
     *          0 = No Time Authority
     *          1 = Time Authority
     */
    boolean getTimeAuthority();

    /**
     * @return the difference (TAI–UTC)
     *          between International Atomic Time (TAI) and Universal Coordinated Time (UTC)
     */
    int getTaiUtcDelta();

    /**
     * @return the local time zone offset
     *          in 15 minute steps
     */
    int getTimeZoneOffset();
}
