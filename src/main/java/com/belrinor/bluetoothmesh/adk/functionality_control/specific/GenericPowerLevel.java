/*
 * Holds a numeric power level for a mesh node, carried on the wire as two-byte unsigned values.
 * createGenericRequest encodes the level the caller set. updateModel decodes the current level
 * from a status of the matching kind. When a target state of the matching kind with at least two
 * bytes is also supplied, it also decodes the target level and stores the remaining time.
 * updateModel changes and returns this instance on success and returns null otherwise.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericRequestType;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.HashSet;
import java.util.Set;

public class GenericPowerLevel implements ControlValueSetSigModel<GenericPowerLevel>, ControlValueGetSigModel<GenericPowerLevel> {

    private static final String TAG = GenericPowerLevel.class.getSimpleName();

    /**
     * powerLevel is both the value to send and the last decoded current level, so a decode
     * overwrites any value set but not yet sent.
     */
    private Integer powerLevel;
    private Integer targetPowerLevel;
    private Integer remainingTime;

    private final GenericRequestType genericRequestType = GenericRequestType.POWER_LEVEL;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.GenericPowerLevelClient);
        set.add(ModelIdentifier.GenericPowerLevelServer);
        set.add(ModelIdentifier.GenericPowerLevelSetupServer);

        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericPowerLevelClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.POWER_LEVEL;
    }

    @Override
    public GenericPowerLevel updateModel(GenericState genericState, GenericState targetGenericState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + genericState);
        if (genericState != null && genericState.getKind() == getGenericStateType()) {
            byte[] rcvData = genericState.getData();
            // Fewer than two bytes cannot hold the 16-bit level, so such a status is rejected and
            // nothing changes.
            if (rcvData != null && (rcvData.length >= 2)) {
                powerLevel = Utils.convertUint16ToInt(rcvData, 0);

                // Target and remaining time are updated only together and only when a valid target
                // is present; otherwise they keep their previous values.
                if (targetGenericState != null && targetGenericState.getKind() == getGenericStateType()) {
                    byte[] rcvTargetData = targetGenericState.getData();
                    if (rcvTargetData != null && (rcvTargetData.length >= 2)) {
                        targetPowerLevel = Utils.convertUint16ToInt(targetGenericState.getData(), 0);
                        this.remainingTime = remainingTime;
                    }
                }

                return this;
            }
        }
        return null;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest:powerLevel=" + powerLevel);
        // Null means no level has been set or decoded yet, so there is nothing to send.
        if (powerLevel == null) {
            return null;
        }
        // The level is written as a 16-bit unsigned value, matching the two bytes that updateModel
        // reads back.
        byte[] dataToSend = Utils.convertIntToUint16(powerLevel);
        return new GenericRequest(genericRequestType, dataToSend);
    }

    public Integer getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(Integer powerLevel) {
        this.powerLevel = powerLevel;
    }

    public Integer getTargetPowerLevel() {
        return targetPowerLevel;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }
}
