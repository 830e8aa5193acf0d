/*
 * Marker interface that joins scene requests to the generic property type.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;

public interface SceneRequestPrivate extends GenericProperty {
}
