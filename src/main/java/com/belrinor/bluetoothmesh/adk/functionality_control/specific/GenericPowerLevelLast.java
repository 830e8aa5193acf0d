/*
 * Reads back a node's last power level as a two-byte unsigned value; it only reads, so it builds
 * no set request. updateModel checks the state kind, then the private overload decodes the first
 * two bytes into powerLevel and returns this instance. It returns null when the kind differs or
 * the data is missing or too short.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.HashSet;
import java.util.Set;

public class GenericPowerLevelLast implements ControlValueGetSigModel<GenericPowerLevelLast> {

    private static final String TAG = GenericPowerLevelLast.class.getSimpleName();

    private Integer powerLevel;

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
        return GenericStateType.POWER_LEVEL_LAST;
    }

    @Override
    public GenericPowerLevelLast updateModel(GenericState genericState, GenericState genericTargetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + genericState);
        // Target state and remaining time are unused, since only a single stored value is decoded.
        if (genericState != null && genericState.getKind() == getGenericStateType()) {
            return updateModel(genericState.getData());
        }
        return null;
    }

    private GenericPowerLevelLast updateModel(byte[] rcvData) {
        // A short payload leaves powerLevel at its earlier value, because the assignment happens
        // only after the length check.
        if (rcvData != null && (rcvData.length >= 2)) {
            powerLevel = Utils.convertUint16ToInt(rcvData, 0);
            return this;
        }
        return null;
    }

    public Integer getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(Integer powerLevel) {
        this.powerLevel = powerLevel;
    }
}
