package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base;

/**
 * Defines an interface as Light Control response type
 */
public interface LightControlResponse {}
