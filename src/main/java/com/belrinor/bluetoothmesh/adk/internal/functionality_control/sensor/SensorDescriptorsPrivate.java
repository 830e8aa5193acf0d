/*
 * Acts as the descriptor get request for a sensor and decodes the reply. The provider methods
 * return a new element or group descriptor job. parseDescriptorsFrom splits the response bytes
 * into eight-byte records and turns each into a DescriptorImpl. The results are collected in a set
 * that getDescriptorsImpl exposes.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor;

import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.DescriptorImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueGetSensorModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetDescriptionsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetDescriptionsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SensorDescriptorsPrivate implements ControlValueGetSensorModelPrivate {

	private static final int SIZE_OF_DESCRIPTOR = 8;

	/**
	 * Never cleared, so each parse adds to whatever earlier parses left in the set.
	 */
	protected Set<DescriptorImpl> descriptors = new HashSet<>();

	/**
	 * Returns the live set, not a copy, so changes a caller makes affect this object.
	 */
	public Set<DescriptorImpl> getDescriptorsImpl() {
		return descriptors;
	}

	public void parseDescriptorsFrom(SensorClientResponse response) {
		// Integer division drops a trailing partial record. For example, 20 bytes give two
		// descriptors from bytes 0–7 and 8–15, and the last four bytes are ignored. Empty data
		// adds nothing.
		int numberOfDescriptors = response.getData().length / SIZE_OF_DESCRIPTOR;
		for (int i = 0; i < numberOfDescriptors; i++) {
			byte[] descriptorRaw = Arrays.copyOfRange(
					response.getData(),
					i * SIZE_OF_DESCRIPTOR,
					(i+1) * SIZE_OF_DESCRIPTOR);
			DescriptorImpl descriptor = new DescriptorImpl(descriptorRaw);
			descriptors.add(descriptor);
		}
	}

	@Override
	public ControlElementSensorGetJobBase provideElementJob() {
		return new ControlElementSensorGetDescriptionsJob();
	}

	@Override
	public ControlGroupSensorGetJobBase provideGroupJob() {
		return new ControlGroupSensorGetDescriptionsJob();
	}
}
