package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlOccupancyMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;

/**
 * Interface that represents Light Control Get Response - Occupancy Mode Status.
 */
public interface LightControlOccupancyModeStatus extends LightControlResponse {
    /**
     * Returns present state of the model
     * @return present occupancy mode
     */
    LightControlOccupancyMode getMode();
}
