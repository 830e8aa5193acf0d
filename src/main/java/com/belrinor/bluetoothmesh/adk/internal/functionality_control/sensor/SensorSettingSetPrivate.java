/*
 * Carries a sensor setting set request made of a sensor property ID, a setting property ID, raw
 * setting bytes and message flags. On each provider call these are copied into a new
 * element-addressed or group-addressed setting set job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorMessageFlags;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueSetSensorSetupModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorSetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorSetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorSetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorSetJobBase;

public class SensorSettingSetPrivate implements ControlValueSetSensorSetupModelPrivate {

	protected int sensorPropertyID;
	protected int settingPropertyID;
	protected byte[] settingRaw;
	/**
	 * Each instance starts with its own default flags object, and that same object is handed to
	 * every job this instance builds.
	 */
	protected SensorMessageFlags sensorMessageFlags = new SensorMessageFlags();

	// settingRaw is sent as it is
	@Override
	public ControlElementSensorSetJobBase provideElementJob() {
		ControlElementSensorSetSettingJob job = new ControlElementSensorSetSettingJob();
		job.setPropertyId(sensorPropertyID);
		job.setSettingPropertyId(settingPropertyID);
		job.setData(settingRaw);
		job.setFlags(sensorMessageFlags);
		return job;
	}

	@Override
	public ControlGroupSensorSetJobBase provideGroupJob() {
		// Mirrors provideElementJob field for field, so any new field must be set in both methods.
		ControlGroupSensorSetSettingJob job = new ControlGroupSensorSetSettingJob();
		job.setPropertyId(sensorPropertyID);
		job.setSettingPropertyId(settingPropertyID);
		job.setData(settingRaw);
		job.setFlags(sensorMessageFlags);
		return job;
	}
}
