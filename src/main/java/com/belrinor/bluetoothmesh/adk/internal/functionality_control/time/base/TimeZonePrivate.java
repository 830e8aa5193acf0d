/*
 * Ties the time zone message type to the time zone status event, so matchesResponse accepts only
 * those responses. The data of each matched response is turned into a TimeZoneStatusImpl.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeZoneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeZoneStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.TimeCallback;

public abstract class TimeZonePrivate extends TimeBasePrivate {

    @Override
    public TimeZoneStatus createStatusFromResponse(TimeClientResponse response) {
        return new TimeZoneStatusImpl(response.getData());
    }

    @Override
    public TimeCallback.EVENT_TYPE getEventType() {
        return TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_ZONE_STATUS;
    }
}
