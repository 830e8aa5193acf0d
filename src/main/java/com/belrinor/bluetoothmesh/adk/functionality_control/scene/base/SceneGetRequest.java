package com.belrinor.bluetoothmesh.adk.functionality_control.scene.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneRequestPrivate;

/**
 * Interface that represents Scene Get Request.
 */
public interface SceneGetRequest extends SceneRequestPrivate {
}
