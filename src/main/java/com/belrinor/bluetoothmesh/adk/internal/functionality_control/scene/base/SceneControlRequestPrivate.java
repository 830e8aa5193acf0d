/*
 * Scene request that can build a control job for a single element and a control job for a group.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlGroupJobBase;

public interface SceneControlRequestPrivate extends SceneRequestPrivate {

    SceneControlElementJobBase provideElementJob();

    SceneControlGroupJobBase provideGroupJob();

}
