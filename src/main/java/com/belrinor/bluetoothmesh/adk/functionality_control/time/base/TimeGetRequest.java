/*
 * Common parent for time read requests, whether aimed at an element or a group.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time.base;

public interface TimeGetRequest extends TimeRequest {
}
