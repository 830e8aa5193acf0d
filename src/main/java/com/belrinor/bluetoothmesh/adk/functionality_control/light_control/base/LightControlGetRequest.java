package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlGetPrivate;

/**
 * Used in Light Control Response interfaces.
 * Enables sending get request.
 */
public interface LightControlGetRequest extends LightControlRequest, LightControlGetPrivate {}
