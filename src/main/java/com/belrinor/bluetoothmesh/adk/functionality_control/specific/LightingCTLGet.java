/*
 * Holds the lightness and temperature values read back from a CTL model, along with the target
 * values and remaining time of any transition in progress. The caller passes a received current
 * and target GenericState pair to updateModel. That method decodes two 16-bit fields from each
 * state into this object's fields, and the getters then return them. The class only reads state
 * and builds no request, so the setters change only what the getters return.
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

public class LightingCTLGet implements ControlValueGetSigModel<LightingCTLGet> {
    private static final String TAG = LightingCTLGet.class.getSimpleName();

    private Integer lightness;
    private Integer temperature;
    private Integer targetLightness;
    private Integer targetTemperature;
    private Integer remainingTime;

    /**
     * A new set is built on each call, so a caller that changes the returned set does not affect
     * later calls.
     */
    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> result = new HashSet<>();
        result.add(ModelIdentifier.LightCTLServer);
        result.add(ModelIdentifier.LightCTLSetupServer);
        result.add(ModelIdentifier.LightCTLClient);
        return result;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightCTLClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.CTL_LIGHTNESS_TEMPERATURE;
    }

    /**
     * Returns this on success. Returns null when the current state is null, of another kind, or
     * has null data or fewer than four bytes, and in that case no field is written.
     */
    @Override
    public LightingCTLGet updateModel(GenericState currentState, GenericState targetState, Integer transitionTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);
        if (currentState != null && currentState.getKind() == getGenericStateType() && currentState.getData() != null && currentState.getData().length >= 4) {
            byte[] data = currentState.getData();
            // Bytes 0-1 hold lightness and bytes 2-3 hold temperature, both read as unsigned
            // 16-bit values. Any bytes past the fourth are ignored.
            lightness = Utils.convertUint16ToInt(data, 0);
            temperature = Utils.convertUint16ToInt(data, 2);
            // The target is optional. When it is missing or too short, the current values are
            // still stored and this is returned, but targetLightness, targetTemperature and
            // remainingTime keep whatever an earlier call stored.
            if (targetState != null && targetState.getKind() == getGenericStateType() && targetState.getData() != null && targetState.getData().length >= 4) {
                data = targetState.getData();
                targetLightness = Utils.convertUint16ToInt(data, 0);
                targetTemperature = Utils.convertUint16ToInt(data, 2);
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

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getTargetLightness() {
        return targetLightness;
    }

    public Integer getTargetTemperature() {
        return targetTemperature;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }
}
