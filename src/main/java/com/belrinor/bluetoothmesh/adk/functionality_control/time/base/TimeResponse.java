/*
 * Marker type for parsed time replies, used as the bound for the handler type parameters.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time.base;

public interface TimeResponse {
}
