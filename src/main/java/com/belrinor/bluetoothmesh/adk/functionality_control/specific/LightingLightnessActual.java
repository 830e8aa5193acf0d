/*
 * Reads and writes the actual lightness of a lightness server. Setting lightness and calling
 * createGenericRequest gives a two-byte request. updateModel decodes a reported current lightness,
 * and when a valid target state is also passed, the target lightness and transition time as well.
 * Decoding writes the same lightness field that the setter fills, so a decode replaces a value set
 * for a request that has not yet been built.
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

public class LightingLightnessActual implements ControlValueGetSigModel<LightingLightnessActual>, ControlValueSetSigModel<LightingLightnessActual> {
    private static final String TAG = LightingLightnessActual.class.getSimpleName();

    private Integer lightness;
    private Integer targetLightness;
    private Integer remainingTime;

    // Lighting Client
    private final GenericRequestType genericRequestType = GenericRequestType.LIGHTNESS_ACTUAL;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> result = new HashSet<>();
        result.add(ModelIdentifier.LightLightnessServer);
        result.add(ModelIdentifier.LightLightnessSetupServer);
        result.add(ModelIdentifier.LightLightnessClient);
        return result;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightLightnessClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.LIGHTNESS_ACTUAL;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with lightness " + lightness);
        if (lightness == null) return null;
        byte data[] = Utils.convertIntToUint16(lightness);
        return new GenericRequest(genericRequestType, data);
    }

    @Override
    public LightingLightnessActual updateModel(GenericState currentState, GenericState targetState, Integer transitionTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);
        if (currentState != null && currentState.getKind() == getGenericStateType() && currentState.getData() != null && currentState.getData().length >= 2) {
            lightness = Utils.convertUint16ToInt(currentState.getData(), 0);
            // The target is optional. Without a valid one, targetLightness and remainingTime keep
            // values from an earlier call, even though lightness is refreshed.
            if (targetState != null && targetState.getKind() == getGenericStateType() && targetState.getData() != null && targetState.getData().length >= 2) {
                targetLightness = Utils.convertUint16ToInt(targetState.getData(), 0);
                remainingTime = transitionTime;
            }
            return this;
        }
        return null;
    }

    public Integer getLightness() {
        return lightness;
    }

    public void setLightness(Integer lightness) {
        this.lightness = lightness;
    }

    public Integer getTargetLightness() {
        return targetLightness;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }
}
