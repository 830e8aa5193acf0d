/*
 * Lets a sensor get model supply its own job objects: one for a request to a single element and
 * one for a request to a group.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

public interface ControlValueGetSensorModelPrivate {

    ControlElementSensorGetJobBase provideElementJob();

    ControlGroupSensorGetJobBase provideGroupJob();

}
