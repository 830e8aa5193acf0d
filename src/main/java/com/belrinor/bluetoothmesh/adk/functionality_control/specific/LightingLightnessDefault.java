/*
 * Reads and writes the default lightness of a lightness server, a single 16-bit value with no
 * target or transition. The setter fills lightness for createGenericRequest, and updateModel
 * decodes a reported state into that same field, so the two paths overwrite each other.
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

public class LightingLightnessDefault implements ControlValueGetSigModel<LightingLightnessDefault>, ControlValueSetSigModel<LightingLightnessDefault> {
    private static final String TAG = LightingLightnessDefault.class.getSimpleName();

    private Integer lightness;

    // Lighting Client
    private final GenericRequestType genericRequestType = GenericRequestType.LIGHTNESS_DEFAULT;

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
        return GenericStateType.LIGHTNESS_DEFAULT;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with lightness " + lightness);
        if (lightness == null) return null;
        byte data[] = Utils.convertIntToUint16(lightness);
        return new GenericRequest(genericRequestType, data);
    }

    @Override
    public LightingLightnessDefault updateModel(GenericState currentState, GenericState targetState, Integer transitionTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);
        if (currentState == null || currentState.getKind() != getGenericStateType()) return null;
        return updateModel(currentState.getData());
    }

    private LightingLightnessDefault updateModel(byte[] data) {
        // Two bytes are the minimum and any extra bytes are ignored. When this returns null,
        // lightness keeps its earlier value.
        if (data == null || data.length < 2) {
            return null;
        }
        lightness = Utils.convertUint16ToInt(data, 0);
        return this;
    }

    public Integer getLightness() {
        return lightness;
    }

    public void setLightness(Integer lightness) {
        this.lightness = lightness;
    }
}
