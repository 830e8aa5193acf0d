/*
 * Reads and writes a CTL temperature state made of a temperature and a delta UV value. updateModel
 * decodes a reported current state into the fields, and optionally a target state together with
 * its transition time. The setters fill temperature and delta UV, and createGenericRequest packs
 * them into a four-byte payload. Both paths share the same two fields, so a decode overwrites any
 * values set for a request that has not yet been built.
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

public class LightingCTLTemperature implements ControlValueGetSigModel<LightingCTLTemperature>, ControlValueSetSigModel<LightingCTLTemperature> {
    private static final String TAG = LightingCTLTemperature.class.getSimpleName();

    private Integer temperature;
    private Integer deltaUv;

    private Integer targetTemperature;
    private Integer targetDeltaUv;
    private Integer remainingTime;

    private final GenericRequestType genericRequestType = GenericRequestType.CTL_TEMPERATURE;

    /**
     * Lists only the temperature server and the CTL client. The lightness-temperature classes in
     * this package list the CTL server and setup server instead.
     */
    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> result = new HashSet<>();
        result.add(ModelIdentifier.LightCTLTemperatureServer);
        result.add(ModelIdentifier.LightCTLClient);
        return result;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightCTLClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.CTL_TEMPERATURE;
    }

    @Override
    public LightingCTLTemperature updateModel(GenericState currentState, GenericState targetState, Integer transitionTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);
        if (currentState != null && currentState.getKind() == getGenericStateType() && currentState.getData() != null && currentState.getData().length >= 4) {
            byte[] data = currentState.getData();
            // Temperature is read as unsigned from bytes 0-1, and delta UV as a signed 16-bit
            // value from bytes 2-3, so a decoded delta UV can be negative.
            temperature = Utils.convertUint16ToInt(data, 0);
            deltaUv = Utils.convertInt16ToInt(data, 2);
            // The target is optional. Without it, targetTemperature, targetDeltaUv and
            // remainingTime keep earlier values while the current pair is still stored.
            if (targetState != null && targetState.getKind() == getGenericStateType() && targetState.getData() != null && targetState.getData().length >= 4) {
                data = targetState.getData();
                targetTemperature = Utils.convertUint16ToInt(data, 0);
                targetDeltaUv = Utils.convertInt16ToInt(data, 2);
                remainingTime = transitionTime;
            }
            return this;
        }
        return null;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with temperature " + temperature + " deltaUv " + deltaUv);
        if (temperature == null || deltaUv == null) {
            return null;
        }
        byte[] data = new byte[4];
        System.arraycopy(Utils.convertIntToUint16(temperature), 0, data, 0, 2);
        System.arraycopy(Utils.convertIntToUint16(deltaUv), 0, data, 2, 2);
        return new GenericRequest(genericRequestType, data);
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

    public Integer getTargetTemperature() {
        return targetTemperature;
    }

    public Integer getTargetDeltaUv() {
        return targetDeltaUv;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }
}
