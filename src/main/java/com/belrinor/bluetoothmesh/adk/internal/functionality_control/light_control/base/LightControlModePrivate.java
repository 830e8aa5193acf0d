/*
 * Light-control variant for the mode state: responses match on the mode status event and are
 * decoded into a mode status object, while subclasses supply the element and group jobs.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlModeStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.LightControlCallback.EVENT_TYPE;

public abstract class LightControlModePrivate extends LightControlPrivate {

    @Override
    public EVENT_TYPE getEventType() {
        return EVENT_TYPE.MESH_LC_EVENT_MODE_STATUS;
    }

    @Override
    public LightControlModeStatus createStatusFromResponse(LightControlClientResponse msg) {
        // Wraps the response's raw data; matching happens earlier in matchesResponse.
        return new LightControlModeStatusImpl(msg.getData());
    }
}
