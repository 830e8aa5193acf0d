/*
 * Binds a scene register query to its response parser, its job classes and the event it waits for.
 * A reply is parsed as a register status and matched to MESH_SCENE_REGISTER_STATUS, as for store
 * and delete, but the jobs come from the get job bases. The group job built here also updates the
 * network's scene record on a SUCCESS reply.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneGetRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.ScenePrivateBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneRegisterGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneRegisterGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneRegisterStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.SceneCallback;

public abstract class SceneRegisterGetPrivate extends ScenePrivateBase implements SceneGetRequestPrivate {
    @Override
    public SceneRegisterStatus createStatusFromResponse(SceneClientResponse response) {
        // The response must be non-null, since its data is read directly.
        return new SceneRegisterStatusImpl(response.getData());
    }

    @Override
    public SceneGetElementJobBase provideElementJob() {
        return new SceneRegisterGetElementJob();
    }

    @Override
    public SceneGetGroupJobBase provideGroupJob() {
        // Each call returns a new job, so one group's handler is never reused for another request.
        return new SceneRegisterGetGroupJob();
    }

    @Override
    public SceneCallback.EVENT_TYPE getEventType() {
        return SceneCallback.EVENT_TYPE.MESH_SCENE_REGISTER_STATUS;
    }
}
