/*
 * Base for each light-control operation: a subclass names the event type it expects, decides
 * whether an incoming response belongs to it, turns a matching response into a typed status, and
 * creates the element and group jobs that carry the operation.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk_low.LightControlCallback.EVENT_TYPE;

public abstract class LightControlPrivate {

    public abstract EVENT_TYPE getEventType();

    /**
     * The default match compares only the event type, so any response of that type counts;
     * subclasses can narrow this.
     */
    public boolean matchesResponse(LightControlClientResponse msg) {
        return msg.getEventType() == getEventType();
    }

    /**
     * The caller's target type picks T, so it must agree with the status type the subclass builds.
     */
    public abstract <T extends LightControlResponse> T createStatusFromResponse(LightControlClientResponse msg);

    public abstract LightControlElementJobBase provideElementJob();

    public abstract LightControlGroupJobBase provideGroupJob();

}
