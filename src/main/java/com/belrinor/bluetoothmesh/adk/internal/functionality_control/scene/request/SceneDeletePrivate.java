/*
 * Binds a scene delete request to its response parser, its job classes and the low-level event it
 * waits for. A delete reply is read as a register status and matched to
 * MESH_SCENE_REGISTER_STATUS, the same pairing that store and register get use. provideElementJob
 * and provideGroupJob choose the delete job for a single element or for a group.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneControlRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.ScenePrivateBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneDeleteElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneDeleteGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneRegisterStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.SceneCallback;

public abstract class SceneDeletePrivate extends ScenePrivateBase implements SceneControlRequestPrivate {
    @Override
    public SceneRegisterStatus createStatusFromResponse(SceneClientResponse response) {
        // The response must be non-null, because its data is read without a check.
        return new SceneRegisterStatusImpl(response.getData());
    }

    @Override
    public SceneControlElementJobBase provideElementJob() {
        // Each call builds a new job, so two sends never share job state.
        return new SceneDeleteElementJob();
    }

    @Override
    public SceneControlGroupJobBase provideGroupJob() {
        return new SceneDeleteGroupJob();
    }

    @Override
    public SceneCallback.EVENT_TYPE getEventType() {
        return SceneCallback.EVENT_TYPE.MESH_SCENE_REGISTER_STATUS;
    }
}
