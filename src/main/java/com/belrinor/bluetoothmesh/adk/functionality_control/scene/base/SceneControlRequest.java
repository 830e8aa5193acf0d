package com.belrinor.bluetoothmesh.adk.functionality_control.scene.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneMessageFlags;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneRequestPrivate;

/**
 * Interface that represents Scene Control Request.
 */
public interface SceneControlRequest extends SceneRequestPrivate {

    /**
     * Returns the Flags object  which acknowledges message meta data.
     * @return Flags object or null if not set
     */
    public SceneMessageFlags getFlags();

    /**
     * Sets message meta data flags.
     * @param flags  Object that contains meta data flags
     */
    void setFlags(SceneMessageFlags flags);
}
