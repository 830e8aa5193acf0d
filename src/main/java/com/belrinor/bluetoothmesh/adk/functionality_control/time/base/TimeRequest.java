/*
 * Root of the time request types. It adds nothing to GenericProperty.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;

public interface TimeRequest extends GenericProperty {
}
