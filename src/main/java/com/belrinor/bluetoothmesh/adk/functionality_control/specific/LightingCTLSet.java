/*
 * Builds the request that sets a CTL model's lightness, temperature and delta UV, and also decodes
 * the lightness and temperature state the model reports. A caller fills the three values through
 * the setters and then calls createGenericRequest. updateModel writes decoded current values into
 * the same lightness and temperature fields, so a request built afterwards carries the reported
 * values rather than the ones set earlier. Target values and remaining time have no setters and
 * are only filled by updateModel.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericRequestType;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.HashSet;
import java.util.Set;

public class LightingCTLSet implements ControlValueSetSigModel<LightingCTLSet> {
    private static final String TAG = LightingCTLSet.class.getSimpleName();

    private Integer lightness;
    private Integer temperature;
    private Integer deltaUv;

    private Integer targetLightness;
    private Integer targetTemperature;
    private Integer remainingTime;

    /**
     * Every request built by this class is tagged with this CTL request type.
     */
    private final GenericRequestType genericRequestType = GenericRequestType.CTL;

    /**
     * A new set is built on each call, so changes a caller makes to it stay local.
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

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with lightness " + lightness + " temperature " + temperature + " deltaUv " + deltaUv);
        if (lightness == null || temperature == null || deltaUv == null) {
            return null;
        }
        // Payload layout is six bytes: lightness in bytes 0-1, temperature in bytes 2-3 and delta
        // UV in bytes 4-5. Each value is written as the first two bytes that convertIntToUint16
        // returns.
        byte[] data = new byte[6];
        System.arraycopy(Utils.convertIntToUint16(lightness), 0, data, 0, 2);
        System.arraycopy(Utils.convertIntToUint16(temperature), 0, data, 2, 2);
        System.arraycopy(Utils.convertIntToUint16(deltaUv), 0, data, 4, 2);
        return new GenericRequest(genericRequestType, data);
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

    public Integer getDeltaUv() {
        return deltaUv;
    }

    public void setDeltaUv(Integer deltaUv) {
        this.deltaUv = deltaUv;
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

    @Override
    public LightingCTLSet updateModel(GenericState currentState, GenericState targetState, Integer transitionTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);
        if (currentState != null && currentState.getKind() == getGenericStateType() && currentState.getData() != null && currentState.getData().length >= 4) {
            byte[] data = currentState.getData();
            lightness = Utils.convertUint16ToInt(data, 0);
            temperature = Utils.convertUint16ToInt(data, 2);
            // Without a valid target state, the target fields and remaining time keep the values
            // from an earlier call, while the current values are still updated.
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
}
