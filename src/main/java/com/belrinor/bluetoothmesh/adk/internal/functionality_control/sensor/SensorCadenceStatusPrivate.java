/*
 * Acts as the cadence get request for a sensor. It supplies a new element-addressed or
 * group-addressed cadence status job on each call and keeps a raw byte payload that is set from
 * outside.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueGetSensorModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetCadenceStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetCadenceStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

public class SensorCadenceStatusPrivate implements ControlValueGetSensorModelPrivate {

	protected byte[] data;

	/**
	 * Stores the caller's array reference as given. Neither provider method reads it, so jobs are
	 * built without it.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public ControlElementSensorGetJobBase provideElementJob() {
		return new ControlElementSensorGetCadenceStatusJob();
	}

	@Override
	public ControlGroupSensorGetJobBase provideGroupJob() {
		return new ControlGroupSensorGetCadenceStatusJob();
	}
}
