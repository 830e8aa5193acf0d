/*
 * Checks that mode status parsing reads only the first byte, maps known values to the enum and
 * gives null for any other value. It also checks that equal bytes make equal statuses.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlOccupancyMode;

import org.junit.Test;

public class LightControlModeStatusImplTest {

    @Test
    public void parsesModeAndOccupancyModeFromTheFirstByte() {
        assertEquals(LightControlMode.ON, new LightControlModeStatusImpl(new byte[]{0x01}).getMode());
        // The trailing 0x01 is ignored; the first byte 0x00 alone decides OFF.
        assertEquals(LightControlMode.OFF, new LightControlModeStatusImpl(new byte[]{0x00, 0x01}).getMode());
        // An unmapped byte yields null rather than an exception, and 0x02 does the same for the
        // occupancy mode below.
        assertNull(new LightControlModeStatusImpl(new byte[]{(byte) 0xFF}).getMode());
        assertEquals(new LightControlModeStatusImpl(new byte[]{0x01}), new LightControlModeStatusImpl(new byte[]{0x01}));

        assertEquals(LightControlOccupancyMode.ON, new LightControlOccupancyModeStatusImpl(new byte[]{0x01}).getMode());
        assertEquals(LightControlOccupancyMode.OFF, new LightControlOccupancyModeStatusImpl(new byte[]{0x00}).getMode());
        assertNull(new LightControlOccupancyModeStatusImpl(new byte[]{0x02}).getMode());
    }
}
