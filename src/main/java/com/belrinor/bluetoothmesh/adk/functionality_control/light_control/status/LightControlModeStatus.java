package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;

/**
 * Interface that represents Light Control Get Response - Mode Status.
 */
public interface LightControlModeStatus extends LightControlResponse {
    /**
     * Returns present mode of the model
     * @return present mode
     */
    LightControlMode getMode();
}
