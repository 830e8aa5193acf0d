/*
 * Light-control variant for the occupancy mode: responses match on the occupancy-mode status event
 * and are decoded into an occupancy-mode status object, while subclasses still provide the element
 * and group jobs.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlOccupancyModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlOccupancyModeStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.LightControlCallback.EVENT_TYPE;

public abstract class LightControlOccupancyModePrivate extends LightControlPrivate {

    @Override
    public EVENT_TYPE getEventType() {
        return EVENT_TYPE.MESH_LC_EVENT_OM_STATUS;
    }

    @Override
    public LightControlOccupancyModeStatus createStatusFromResponse(LightControlClientResponse msg) {
        // Decodes the raw payload into the occupancy-mode status type.
        return new LightControlOccupancyModeStatusImpl(msg.getData());
    }
}
