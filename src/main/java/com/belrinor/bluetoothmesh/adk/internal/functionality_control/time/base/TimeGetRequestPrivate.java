/*
 * Empty marker type shared by the element and group time get requests.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base;

public interface TimeGetRequestPrivate {
}
