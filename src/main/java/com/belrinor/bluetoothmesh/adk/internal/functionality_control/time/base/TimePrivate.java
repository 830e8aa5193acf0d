/*
 * Ties the time message type to the time status event, so matchesResponse accepts only those
 * responses. The data of each matched response is wrapped in a TimeStatusImpl.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.TimeCallback;

public abstract class TimePrivate extends TimeBasePrivate {

    @Override
    public TimeCallback.EVENT_TYPE getEventType() {
        return TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_STATUS;
    }

    @Override
    public TimeStatus createStatusFromResponse(TimeClientResponse response) {
        return new TimeStatusImpl(response.getData());
    }
}
