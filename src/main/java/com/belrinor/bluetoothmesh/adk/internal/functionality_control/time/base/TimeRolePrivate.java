/*
 * Ties the time role message type to the time role status event, so matchesResponse accepts only
 * those responses. The data of each matched response is turned into a TimeRoleStatusImpl.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeRoleStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeRoleStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.TimeCallback;

public abstract class TimeRolePrivate extends TimeBasePrivate {

    @Override
    public TimeRoleStatus createStatusFromResponse(TimeClientResponse response) {
        return new TimeRoleStatusImpl(response.getData());
    }

    @Override
    public TimeCallback.EVENT_TYPE getEventType() {
        return TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_ROLE_STATUS;
    }
}
