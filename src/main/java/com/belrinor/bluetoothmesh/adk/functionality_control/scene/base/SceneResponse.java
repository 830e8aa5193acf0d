package com.belrinor.bluetoothmesh.adk.functionality_control.scene.base;

/**
 * Top level interface that represents Scene Response.
 */
public interface SceneResponse {
}
