/*
 * Base for time model message types: each subclass names the event type it answers to and builds
 * its status object from a matching client response.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk_low.TimeCallback;

public abstract class TimeBasePrivate {

    public boolean matchesResponse(TimeClientResponse response) {
        return response.getEventType() == getEventType();
    }

    public abstract TimeCallback.EVENT_TYPE getEventType();

    public abstract <T extends TimeResponse> T createStatusFromResponse(TimeClientResponse response);
}
