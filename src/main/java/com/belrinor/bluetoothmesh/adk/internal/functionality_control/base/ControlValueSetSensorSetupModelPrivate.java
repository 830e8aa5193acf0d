/*
 * Lets a sensor setup set model supply its own job objects: one for a single element and one for a
 * group.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorSetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorSetJobBase;

public interface ControlValueSetSensorSetupModelPrivate {

    ControlElementSensorSetJobBase provideElementJob();

    ControlGroupSensorSetJobBase provideGroupJob();

}
