/*
 * Reads back the last lightness a lightness server reports, as one unsigned 16-bit value from the
 * first two bytes of the state. The class builds no request, so its setter only changes what
 * getLightness returns.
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

public class LightingLightnessLast implements ControlValueGetSigModel<LightingLightnessLast> {
    private static final String TAG = LightingLightnessLast.class.getSimpleName();

    private Integer lightness;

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
        return GenericStateType.LIGHTNESS_LAST;
    }

    @Override
    public LightingLightnessLast updateModel(GenericState currentState, GenericState targetState, Integer transitionTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);
        if (currentState != null && currentState.getKind() == getGenericStateType() && currentState.getData() != null && currentState.getData().length >= 2) {
            lightness = Utils.convertUint16ToInt(currentState.getData(), 0);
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
}
