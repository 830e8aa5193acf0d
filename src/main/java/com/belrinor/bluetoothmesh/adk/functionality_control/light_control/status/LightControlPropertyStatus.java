/*
 * Light Control status response that pairs an integer property ID with the property's raw value
 * bytes.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;

public interface LightControlPropertyStatus extends LightControlResponse {
    int getPropertyId();

    byte[] getPropertyValue();
}
