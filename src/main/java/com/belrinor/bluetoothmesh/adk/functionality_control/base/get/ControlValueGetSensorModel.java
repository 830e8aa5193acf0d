package com.belrinor.bluetoothmesh.adk.functionality_control.base.get;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;

/**
 * Provides method for sending get request to remote Sensor Model
 * called to send mesh request to Sensor Model on selected remote elements or groups
 */
public interface ControlValueGetSensorModel extends GenericProperty {}
