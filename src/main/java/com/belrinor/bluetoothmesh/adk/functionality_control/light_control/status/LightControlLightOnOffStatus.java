package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlLightOnOff;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;

/**
 * Interface that represents Light Control Get Response - Light On Off Status.
 */
public interface LightControlLightOnOffStatus extends LightControlResponse {

    /**
     * Returns present state of the model.
     * @return present state
     */
    LightControlLightOnOff getPresentLightOnOff();

    /**
     * Returns target state of the model
     * @return target state
     */
    LightControlLightOnOff getTargetLightOnOff();

    /**
     * Returns the time needed to reach target state from present state.
     * @return remaining time
     */
    Integer getRemainingTime();
}
