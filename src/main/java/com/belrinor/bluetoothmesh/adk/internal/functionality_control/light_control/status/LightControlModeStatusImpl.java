/*
 * Builds a Light LC Mode status from a raw reply payload and compares statuses by mode.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Objects;

/**
 * Status parsed from a raw message payload: byte 0 is the mode.
 */
public class LightControlModeStatusImpl implements LightControlModeStatus {

    private LightControlMode mode;

    public LightControlModeStatusImpl(byte[] data) {
        // Only the first byte is read and any further bytes are ignored. A value other than 0x00
        // or 0x01 leaves mode null, and an empty payload cannot be parsed.
        this.mode = LightControlMode.fromValue(Utils.convertUint8ToInt(data, 0));
    }

    @Override
    public LightControlMode getMode() {
        return this.mode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LightControlModeStatusImpl that = (LightControlModeStatusImpl) o;
        // Enum constants compare by identity, and two statuses with a null mode are equal.
        return mode == that.mode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode);
    }
}
