/*
 * Ties the TAI-UTC delta message type to the TAI-UTC delta status event, so matchesResponse
 * accepts only those responses. The data of each matched response is wrapped in a
 * TimeTaiUtcDeltaStatusImpl.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeTaiUtcDeltaStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeTaiUtcDeltaStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.TimeCallback;

public abstract class TimeTaiUtcDeltaPrivate extends TimeBasePrivate {

    @Override
    public TimeTaiUtcDeltaStatus createStatusFromResponse(TimeClientResponse response) {
        return new TimeTaiUtcDeltaStatusImpl(response.getData());
    }

    @Override
    public TimeCallback.EVENT_TYPE getEventType() {
        return TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TAI_UTC_DELTA_STATUS;
    }
}
