package com.belrinor.bluetoothmesh.adk.functionality_control.base.set;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;

/**
 *
 * The interface that should be exposed by the Sensor Setup Model  plugin.
 *
 * This class provide definition for sending "Setup" messages to remote elements
 *
 */

public interface ControlValueSetSensorSetupModel extends GenericProperty
{
}
