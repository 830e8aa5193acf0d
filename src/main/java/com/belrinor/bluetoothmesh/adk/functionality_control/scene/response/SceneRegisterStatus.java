package com.belrinor.bluetoothmesh.adk.functionality_control.scene.response;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;

/**
 * Interface representing Scene Register Status sent by a device, which is a response to a request to the Scene Server.
 */
public interface SceneRegisterStatus extends SceneResponse {

    /**
     * Returns {@link SceneStatusCode}
     * @return SceneStatusCode
     */
    SceneStatusCode getStatusCode();

    /**
     * Returns current scene
     * @return current scene
     */
    int getCurrentScene();

    /**
     * Returns list of scenes stored on a device
     * @return list of scenes
     */
    int[] getScenes();
}
