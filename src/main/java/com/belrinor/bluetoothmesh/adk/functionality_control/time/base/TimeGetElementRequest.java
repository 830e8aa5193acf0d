/*
 * Marks a time get request that can be sent to a single element.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time.base;

public interface TimeGetElementRequest extends TimeGetRequest {
}
