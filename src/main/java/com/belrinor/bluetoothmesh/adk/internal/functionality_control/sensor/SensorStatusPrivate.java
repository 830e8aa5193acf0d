/*
 * Acts as the plain sensor get request. It returns a new element-addressed or group-addressed
 * sensor get job on each call and keeps a raw byte payload that is set from outside.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueGetSensorModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

public class SensorStatusPrivate implements ControlValueGetSensorModelPrivate {

	protected byte[] data;

	/**
	 * Stores the caller's array reference as given. Neither provider method reads it.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public ControlElementSensorGetJobBase provideElementJob() {
		return new ControlElementSensorGetJob();
	}

	@Override
	public ControlGroupSensorGetJobBase provideGroupJob() {
		return new ControlGroupSensorGetJob();
	}
}
