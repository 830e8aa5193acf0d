/*
 * Holds the settings for a sensor cadence set request and packs them into one byte payload. It
 * hands that payload, the sensor property ID and the message flags to an element-addressed or
 * group-addressed set job. Both provider methods rebuild the payload from the current fields, so a
 * field changed between calls shows up in later jobs. The trigger type and byte-array fields must
 * be set before a job is requested, since createRawData reads them directly.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.StatusTriggerType;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueSetSensorSetupModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorSetCadenceJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorSetCadenceJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorSetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorSetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

public class SensorCadenceSetPrivate implements ControlValueSetSensorSetupModelPrivate {

	/*
	data:
		first octet: fastCadencePeriodDivisor shifted left by one, statusTriggerType in the lowest bit
		then
			statusTriggerDeltaDown
			statusTriggerDeltaUp
			statusMinInterval (single octet)
			fastCadenceLow
			fastCadenceHigh
	 */

	protected int sensorPropertyID;
	protected int fastCadencePeriodDivisor;
	protected StatusTriggerType statusTriggerType;
	protected byte[] statusTriggerDeltaDown;
	protected byte[] statusTriggerDeltaUp;
	protected int statusMinInterval; // single octet
	protected byte[] fastCadenceLow;
	protected byte[] fastCadenceHigh;
	protected SensorMessageFlags sensorMessageFlags = new SensorMessageFlags();

	private byte[] createRawData() {
		// The divisor fills the upper seven bits and the trigger type's ordinal fills bit 0. For
		// example, divisor 3 with ordinal 1 gives (3<<1)|1 = 7. The cast keeps only the low eight
		// bits.
		byte b0 = (byte) ((fastCadencePeriodDivisor << 1) | statusTriggerType.ordinal());
		// Only the low eight bits survive the cast, so 300 would be sent as 44.
		byte b1 = (byte) statusMinInterval;
		return Utils.joinByteArrays(
				new byte[]{b0},
				statusTriggerDeltaDown, statusTriggerDeltaUp,
				new byte[]{b1},
				fastCadenceLow,
				fastCadenceHigh
		);
	}

	@Override
	public ControlElementSensorSetJobBase provideElementJob() {
		ControlElementSensorSetCadenceJob job = new ControlElementSensorSetCadenceJob();
		job.setPropertyId(sensorPropertyID);
		job.setData(createRawData());
		job.setFlags(sensorMessageFlags);
		return job;
	}

	@Override
	public ControlGroupSensorSetJobBase provideGroupJob() {
		// Mirrors provideElementJob step for step, so any new field must be set in both methods.
		ControlGroupSensorSetCadenceJob job = new ControlGroupSensorSetCadenceJob();
		job.setPropertyId(sensorPropertyID);
		job.setData(createRawData());
		job.setFlags(sensorMessageFlags);
		return job;
	}
}
