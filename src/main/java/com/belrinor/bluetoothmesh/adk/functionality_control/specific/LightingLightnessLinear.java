/*
 * Holds one linear lightness value for the Light Lightness client and converts it in both
 * directions. A caller sets the lightness and then calls createGenericRequest, which turns it into
 * bytes with the uint16 helper. updateModel reads a received state's first two bytes back into the
 * same field. When a matching target state also arrives, it fills the target lightness and
 * remaining time. Because sending and receiving share one field, a parsed status replaces any
 * value set earlier.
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

public class LightingLightnessLinear implements ControlValueGetSigModel<LightingLightnessLinear>, ControlValueSetSigModel<LightingLightnessLinear> {

    private static final String TAG = LightingLightnessLinear.class.getSimpleName();

    /**
     * Every request built here carries this fixed request type.
     */
    private final GenericRequestType genericRequestType = GenericRequestType.LIGHTNESS_LINEAR;

    /**
     * Read by createGenericRequest and overwritten by each successful updateModel call.
     */
    private Integer lightness;
    /**
     * This and targetLightness change only together, and only when updateModel gets a usable
     * target state. Otherwise both keep their earlier values, since nothing clears them.
     */
    private Integer remainingTime;
    private Integer targetLightness;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.LightLightnessServer);
        set.add(ModelIdentifier.LightLightnessSetupServer);
        set.add(ModelIdentifier.LightLightnessClient);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightLightnessClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.LIGHTNESS_LINEAR;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with lightness " + lightness);
        // Without a lightness there is nothing to send, so the caller gets null instead of a
        // request and must call setLightness first.
        if(lightness == null) {
            return null;
        }

        byte[] bytes = Utils.convertIntToUint16(lightness);
        return new GenericRequest(genericRequestType, bytes);
    }

    @Override
    public LightingLightnessLinear updateModel(GenericState genericState, GenericState targetGenericState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + genericState);
        if(genericState == null) {
            return null;
        }
        // A state of another kind is rejected before any field is touched, so the object stays as
        // it was.
        if(genericState.getKind() != getGenericStateType()) {
            return null;
        }
        byte[] bytes = genericState.getData();
        // At least two bytes are needed to hold the value. Any bytes past the first two are
        // ignored.
        if(bytes == null || bytes.length < 2) {
            return null;
        }
        lightness = Utils.convertUint16ToInt(bytes, 0);
        // The target is optional. If it is missing, of another kind, null in its data or shorter
        // than two bytes, only lightness is updated.
        if(targetGenericState != null && targetGenericState.getKind() == getGenericStateType() && targetGenericState.getData() != null && targetGenericState.getData().length >= 2) {
            targetLightness = Utils.convertUint16ToInt(targetGenericState.getData(), 0);
            this.remainingTime = remainingTime;
        }
        // Returns this same instance, now updated, not a copy.
        return this;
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
