/*
 * Holds a node's default power level as a single value that is sent and read as a two-byte
 * unsigned field. The public updateModel checks the state kind and passes the bytes to the private
 * overload. That overload stores the level and returns this instance, or returns null when the
 * data is missing or shorter than two bytes. createGenericRequest encodes the same field, so a
 * decoded value can be sent back unchanged.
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

public class GenericPowerLevelDefault implements ControlValueSetSigModel<GenericPowerLevelDefault>, ControlValueGetSigModel<GenericPowerLevelDefault> {

    private static final String TAG = GenericPowerLevelDefault.class.getSimpleName();

    /**
     * Used both for sending and for decoding: set it before calling createGenericRequest, and read
     * it after a successful updateModel.
     */
    private Integer powerLevel;

    private final GenericRequestType genericRequestType = GenericRequestType.POWER_LEVEL_DEFAULT;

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
        return GenericStateType.POWER_LEVEL_DEFAULT;
    }

    @Override
    public GenericPowerLevelDefault updateModel(GenericState genericState, GenericState genericTargetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + genericState);
        // Target state and remaining time are ignored because this value has no transition.
        if (genericState != null && genericState.getKind() == getGenericStateType()) {
            return updateModel(genericState.getData());
        }
        return null;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest:powerLevel=" + powerLevel);
        // Null means no level has been set or decoded, so no request is built.
        if (powerLevel == null) {
            return null;
        }
        byte[] dataToSend = Utils.convertIntToUint16(powerLevel);
        return new GenericRequest(genericRequestType, dataToSend);
    }

    private GenericPowerLevelDefault updateModel(byte[] rcvData) {
        // Only the first two bytes are read; for example, a three-byte payload decodes from bytes
        // 0 and 1 and ignores the last one.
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
