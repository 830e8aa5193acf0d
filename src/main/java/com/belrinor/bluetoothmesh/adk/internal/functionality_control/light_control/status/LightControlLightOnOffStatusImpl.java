/*
 * Decodes a light control on/off status payload into the present state, the target state and the
 * remaining time, and exposes them through read-only getters. The fields are set once in the
 * constructor and are not changed afterwards. Equality and hashing use all three values.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlLightOnOff;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlLightOnOffStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Objects;

public class LightControlLightOnOffStatusImpl implements LightControlLightOnOffStatus {

    private LightControlLightOnOff presentLightOnOff;
    private LightControlLightOnOff targetLightOnOff;
    private Integer remainingTime;

    /**
     * Expects the payload in a fixed order: byte 0 holds the present value, byte 1 holds the
     * target value, and the remaining time is read by convertUint32ToInt starting at offset 2.
     */
    public LightControlLightOnOffStatusImpl(byte[] data) {
        this.presentLightOnOff = LightControlLightOnOff.fromValue(Utils.convertUint8ToInt(data, 0));
        this.targetLightOnOff = LightControlLightOnOff.fromValue(Utils.convertUint8ToInt(data, 1));
        this.remainingTime = Utils.convertUint32ToInt(data, 2);
    }

    @Override
    public LightControlLightOnOff getPresentLightOnOff() {
        return this.presentLightOnOff;
    }

    @Override
    public LightControlLightOnOff getTargetLightOnOff() {
        return this.targetLightOnOff;
    }

    @Override
    public Integer getRemainingTime() {
        return this.remainingTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LightControlLightOnOffStatusImpl that = (LightControlLightOnOffStatusImpl) o;
        return presentLightOnOff == that.presentLightOnOff &&
                targetLightOnOff == that.targetLightOnOff &&
                Objects.equals(remainingTime, that.remainingTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(presentLightOnOff, targetLightOnOff, remainingTime);
    }
}
