/*
 * Common parent for time write requests, alongside the get requests.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time.base;

public interface TimeSetRequest extends TimeRequest {
}
