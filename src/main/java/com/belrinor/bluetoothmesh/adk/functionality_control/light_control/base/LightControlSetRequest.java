/*
 * Light Control set-request contract that adds read and write access to message flags on top of
 * the base request and private set behaviour.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlSetPrivate;

/**
 * Provides interface for a LightControlRequest to send Set request.
 */
public interface LightControlSetRequest extends LightControlRequest, LightControlSetPrivate
{
    LightControlMessageFlags getFlags();

    /**
     * Replaces the flags as a whole object, for example one built by withAcknowledged.
     */
    void setFlags(LightControlMessageFlags flags);
}
