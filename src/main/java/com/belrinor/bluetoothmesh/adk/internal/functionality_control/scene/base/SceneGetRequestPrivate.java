/*
 * Scene request that can build a get job for a single element and a get job for a group.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetGroupJobBase;

public interface SceneGetRequestPrivate extends SceneRequestPrivate {

    SceneGetElementJobBase provideElementJob();

    SceneGetGroupJobBase provideGroupJob();

}
