package com.belrinor.bluetoothmesh.adk.functionality_control.scene.response;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;

/**
 * Interface representing Scene Status sent by a device, which is a response to a request to the Scene Server.
 */
public interface SceneStatus extends SceneResponse {

    /**
     * Returns {@link SceneStatusCode}
     * @return SceneStatusCode
     */
    SceneStatusCode getStatusCode();

    /**
     * Returns current scene
     * @return current scene
     */
    Integer getCurrentScene();

    /**
     * Returns target scene
     * @return target scene
     */
    Integer getTargetScene();

    /**
     * Returns remaining time
     * @return remaining time
     */
    Integer getRemainingTime();
}
