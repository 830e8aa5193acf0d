package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;

/**
 * Base type of Light Control get and set requests.
 */
public interface LightControlRequest extends GenericProperty {}
