/*
 * Binds a scene store request to its response parser, its job classes and the event it waits for.
 * A store reply is parsed as a register status and matched to MESH_SCENE_REGISTER_STATUS, like
 * delete and register get. The factories return SceneStoreElementJob and SceneStoreGroupJob, whose
 * acknowledged paths update the network's scene record on success.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneControlRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.ScenePrivateBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneStoreElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneStoreGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneRegisterStatusImpl;
import com.belrinor.bluetoothmesh.adk_low.SceneCallback;

public abstract class SceneStorePrivate extends ScenePrivateBase implements SceneControlRequestPrivate {
    @Override
    public SceneRegisterStatus createStatusFromResponse(SceneClientResponse response) {
        // The response must be non-null, because its data is read without a check.
        return new SceneRegisterStatusImpl(response.getData());
    }

    @Override
    public SceneControlElementJobBase provideElementJob() {
        // A fresh job per call, so each send starts from default flags until setFlags is called.
        return new SceneStoreElementJob();
    }

    @Override
    public SceneControlGroupJobBase provideGroupJob() {
        return new SceneStoreGroupJob();
    }

    @Override
    public SceneCallback.EVENT_TYPE getEventType() {
        return SceneCallback.EVENT_TYPE.MESH_SCENE_REGISTER_STATUS;
    }
}
