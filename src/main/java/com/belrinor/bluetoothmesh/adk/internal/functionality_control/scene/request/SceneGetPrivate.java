/*
 * Binds a scene get request to its response parser, its job classes and the event it waits for. A
 * get reply is parsed as a SceneStatus and matched to MESH_SCENE_STATUS, the same pairing that
 * recall uses. The factories return the get-flavoured job bases rather than the control ones, so
 * these jobs carry no acknowledged branch.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneGetRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.ScenePrivateBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.SceneCallback;

public abstract class SceneGetPrivate extends ScenePrivateBase implements SceneGetRequestPrivate {
    @Override
    public SceneStatus createStatusFromResponse(SceneClientResponse response) {
        // Needs a non-null response, since its data is read directly.
        return new SceneStatusImpl(response.getData());
    }

    @Override
    public SceneGetElementJobBase provideElementJob() {
        // A new job is returned on every call, so state such as the element never leaks between
        // requests.
        return new SceneGetElementJob();
    }

    @Override
    public SceneGetGroupJobBase provideGroupJob() {
        return new SceneGetGroupJob();
    }

    @Override
    public SceneCallback.EVENT_TYPE getEventType() {
        return SceneCallback.EVENT_TYPE.MESH_SCENE_STATUS;
    }
}
