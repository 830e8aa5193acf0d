/*
 * Binds a scene recall request to its response parser, its job classes and the event it waits for.
 * A recall reply is parsed as a SceneStatus and matched to MESH_SCENE_STATUS, like get, while the
 * jobs come from the control job bases used by store and delete. Each factory call builds a fresh
 * job for a single element or for a group.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneControlRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.ScenePrivateBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneRecallElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneRecallGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.SceneCallback;

public abstract class SceneRecallPrivate extends ScenePrivateBase implements SceneControlRequestPrivate {
    @Override
    public SceneStatus createStatusFromResponse(SceneClientResponse response) {
        // The response must be non-null; its data is read with no check.
        return new SceneStatusImpl(response.getData());
    }

    @Override
    public SceneControlElementJobBase provideElementJob() {
        return new SceneRecallElementJob();
    }

    @Override
    public SceneControlGroupJobBase provideGroupJob() {
        // A new group job each time, so cancelling one recall does not mark another as canceled.
        return new SceneRecallGroupJob();
    }

    @Override
    public SceneCallback.EVENT_TYPE getEventType() {
        return SceneCallback.EVENT_TYPE.MESH_SCENE_STATUS;
    }
}
