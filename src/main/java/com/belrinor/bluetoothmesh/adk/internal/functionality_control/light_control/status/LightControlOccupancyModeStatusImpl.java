/*
 * Builds a Light LC Occupancy Mode status from a raw reply payload and compares statuses by mode.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlOccupancyMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlOccupancyModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Objects;

/**
 * Status parsed from a raw message payload: byte 0 is the mode.
 */
public class LightControlOccupancyModeStatusImpl implements LightControlOccupancyModeStatus {

    private LightControlOccupancyMode mode;

    public LightControlOccupancyModeStatusImpl(byte[] data) {
        // Only the first byte is read and further bytes are ignored. For example, a payload
        // starting with 0x01 gives ON, while 0x02 gives a null mode.
        this.mode = LightControlOccupancyMode.fromValue(Utils.convertUint8ToInt(data, 0));
    }

    @Override
    public LightControlOccupancyMode getMode() {
        return this.mode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LightControlOccupancyModeStatusImpl that = (LightControlOccupancyModeStatusImpl) o;
        // Enum constants compare by identity, and two statuses with a null mode are equal.
        return mode == that.mode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode);
    }
}
