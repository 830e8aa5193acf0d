/*
 * Light-control variant for properties: a response matches only when it is a property status event
 * and, after decoding, carries the property ID this object waits for. Matching responses are
 * decoded into a property status.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlPropertyStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlPropertyStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.LightControlCallback.EVENT_TYPE;

public abstract class LightControlPropertyPrivate extends LightControlPrivate {

    /**
     * Zero acts as a wildcard in matchesResponse; left at its default of 0, it accepts every
     * property status.
     */
    protected int propertyID;

    @Override
    public EVENT_TYPE getEventType() {
        return EVENT_TYPE.MESH_LC_EVENT_PROPERTY_STATUS;
    }

    @Override
    public boolean matchesResponse(LightControlClientResponse msg) {
        if (msg.getEventType() == getEventType()){
            // The payload is decoded here just to read the property ID, and decoded again in
            // createStatusFromResponse.
            LightControlPropertyStatusImpl status = new LightControlPropertyStatusImpl(msg.getData());
            // With propertyID 5, only a status reporting ID 5 matches; with propertyID 0, a status
            // for any ID matches.
            return status.getPropertyId() == propertyID || propertyID == 0;
        }

        return false;
    }

    @Override
    public LightControlPropertyStatus createStatusFromResponse(LightControlClientResponse msg) {
        return new LightControlPropertyStatusImpl(msg.getData());
    }

}
