/*
 * Acts as the settings-list get request for a sensor and decodes its reply into setting property
 * IDs. The provider methods return a new element or group settings job. parseSettingsStatusFrom
 * reads the response as consecutive two-byte values.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueGetSensorModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

public class SensorSettingsStatusPrivate implements ControlValueGetSensorModelPrivate {

	/**
	 * Stays null until parseSettingsStatusFrom runs.
	 */
	protected Integer[] sensorSettingsPropertyIDs;
	private static final int SIZE_OF_SENSOR_SETTING = 2;

	public void parseSettingsStatusFrom(SensorClientResponse response) {
		byte[] data = response.getData();
		int numberOfSettings = data.length / SIZE_OF_SENSOR_SETTING;
		// Each parse replaces the whole array rather than appending to it. Empty data yields an
		// empty array.
		sensorSettingsPropertyIDs = new Integer[numberOfSettings];
		for (int i = 0; i < numberOfSettings; i++) {
			// Value i starts at offset 2*i. With five data bytes, two IDs are read from offsets 0
			// and 2, and the odd last byte is ignored.
			Integer singleSensorSettingPropertyID = Utils.convertUint16ToInt(data, i * SIZE_OF_SENSOR_SETTING);
			sensorSettingsPropertyIDs[i] = singleSensorSettingPropertyID;
		}
	}

	@Override
	public ControlElementSensorGetJobBase provideElementJob() {
		return new ControlElementSensorGetSettingsJob();
	}

	@Override
	public ControlGroupSensorGetJobBase provideGroupJob() {
		return new ControlGroupSensorGetSettingsJob();
	}
}
