/*
 * Base for scene types that turn a client response into a typed scene response. A response counts
 * as theirs only when its event type equals the one the subclass reports.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk_low.SceneCallback;

public abstract class ScenePrivateBase {

    public abstract SceneCallback.EVENT_TYPE getEventType();
    public abstract <T extends SceneResponse> T createStatusFromResponse(SceneClientResponse clientResponse);

    public boolean matchesResponse(SceneClientResponse clientResponse) {
        return clientResponse.getEventType() == getEventType();
    }

}
