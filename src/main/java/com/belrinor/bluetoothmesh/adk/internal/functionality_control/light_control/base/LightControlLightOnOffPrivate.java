/*
 * Light-control variant for the light on/off state: responses match on the light on/off status
 * event and are turned into an on/off status object, while job creation is left to subclasses.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlLightOnOffStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlLightOnOffStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.LightControlCallback.EVENT_TYPE;

public abstract class LightControlLightOnOffPrivate extends LightControlPrivate {

    @Override
    public EVENT_TYPE getEventType() {
        return EVENT_TYPE.MESH_LC_EVENT_LIGHT_ONOFF_STATUS;
    }

    @Override
    public LightControlLightOnOffStatus createStatusFromResponse(LightControlClientResponse msg) {
        // Builds the status straight from the raw response payload, without checking it.
        return new LightControlLightOnOffStatusImpl(msg.getData());
    }
}
