/*
 * Holds a light CTL temperature pair, a temperature and a delta UV, for a mesh client and converts
 * it in both directions. The setters fill the two fields, and createGenericRequest packs them into
 * a four-byte CTL_TEMPERATURE request. updateModel parses a received state of the same kind back
 * into those fields. When a matching target state comes with it, updateModel also stores the
 * target values and the remaining time. Both fields must be set, or filled by updateModel, before
 * a request can be built.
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

public class LightningCTLTemperature implements ControlValueGetSigModel<LightningCTLTemperature>, ControlValueSetSigModel<LightningCTLTemperature> {

    private static final String TAG = LightningCTLTemperature.class.getSimpleName();

    private Integer temperature;
    private Integer deltaUv;
    private Integer targetTemperature;
    private Integer targetDeltaUv;
    private Integer remainingTime;
    private final GenericRequestType genericRequestType = GenericRequestType.CTL_TEMPERATURE;


    /**
     * Builds a fresh set on every call, so a caller can change the returned set without affecting
     * later calls.
     */
    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.LightCTLTemperatureServer);
        set.add(ModelIdentifier.LightCTLClient);
        return set;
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
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with temperature " + temperature + " deltaUv " + deltaUv);
        // The payload needs both values. If either one is unset, no request is built and the
        // caller gets null.
        if (temperature == null || deltaUv == null) {
            return null;
        }

        byte[] data = new byte[4];
        // These locals shadow the fields, so the fields are read through this. Each value becomes
        // two bytes from convertIntToUint16. The temperature fills bytes 0-1 and the delta UV
        // fills bytes 2-3.
        byte[] temperature = Utils.convertIntToUint16(this.temperature);
        byte[] deltaUv = Utils.convertIntToUint16(this.deltaUv);
        System.arraycopy(temperature,0,data,0,2);
        System.arraycopy(deltaUv,0,data,2,2);

        return new GenericRequest(genericRequestType, data);
    }

    @Override
    public LightningCTLTemperature updateModel(GenericState state, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + state);

        // A null state, or a state of another kind, returns null and leaves every field unchanged.
        if( state == null || state.getKind() != getGenericStateType())
            return null;

        byte[] data = state.getData();

        // A payload shorter than four bytes also returns null, and the fields keep their previous
        // values.
        if (data == null || data.length < 4) {
            return null;
        }

        // The temperature is read with convertUint16ToInt from bytes 0-1, and the delta UV with
        // convertInt16ToInt from bytes 2-3. Any bytes after the fourth are ignored.
        temperature = Utils.convertUint16ToInt(data,0);
        deltaUv = Utils.convertInt16ToInt(data,2);

        // The target values and remaining time change only when the target state has the same kind
        // and at least four bytes. Otherwise they keep whatever an earlier call stored.
        if(targetState != null && targetState.getKind() == getGenericStateType()){
            if(targetState.getData() != null && targetState.getData().length >= 4){
                byte[] targetStateData = targetState.getData();
                targetTemperature = Utils.convertUint16ToInt(targetStateData, 0);
                targetDeltaUv = Utils.convertInt16ToInt(targetStateData, 2);
                this.remainingTime = remainingTime;
            }
        }

        return this;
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
