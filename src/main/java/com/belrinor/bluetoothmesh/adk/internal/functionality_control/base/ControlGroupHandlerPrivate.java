/*
 * Empty marker interface; ControlRemoveHandler routes objects of this type to the sensor adapter.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.base;

public interface ControlGroupHandlerPrivate {

}
