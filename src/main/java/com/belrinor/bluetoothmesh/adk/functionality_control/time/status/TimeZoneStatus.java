package com.belrinor.bluetoothmesh.adk.functionality_control.time.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;

/**
 * Reply that reports the current zone offset and any scheduled change to it.
 */
public interface TimeZoneStatus extends TimeResponse {
    /**
     * @return the local time zone offset
     *          in 15 minute steps
     */
    int getTimeZoneOffsetCurrent();

    /**
     * @return the new upcoming time zone offset
     *          in 15 minute steps
     */
    int getTimeZoneOffsetNew();

    /**
     * @return the time at which the offset will occur
     */
    long getTaiOfZoneChange();
}
