/*
 * Holds the linear lightness of a light for a mesh client. createGenericRequest converts the set
 * value into a two-byte LIGHTNESS_LINEAR request. updateModel fills the value back in from a
 * received state of that kind. A matching target state with enough bytes also updates the target
 * lightness and the remaining time.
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

public class LightningLightnessLinear implements ControlValueGetSigModel<LightningLightnessLinear>, ControlValueSetSigModel<LightningLightnessLinear> {

    private static final String TAG = LightningLightnessLinear.class.getSimpleName();

    private Integer lightness;
    private Integer targetLightness;
    private Integer remainingTime;
    private final GenericRequestType genericRequestType = GenericRequestType.LIGHTNESS_LINEAR;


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
        // A request needs a lightness value. If it is unset, null is returned.
        if (lightness == null) {
            return null;
        }

        byte[] data;
        // The payload is exactly the two bytes returned by convertIntToUint16.
        data = Utils.convertIntToUint16(lightness);

        return new GenericRequest(genericRequestType, data);
    }

    @Override
    public LightningLightnessLinear updateModel(GenericState state, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + state);

        // Returns null for a null state or one of a different kind, without changing anything.
        if( state == null || state.getKind() != getGenericStateType())
            return null;

        byte[] data = state.getData();

        // The payload must hold at least two bytes. Otherwise null is returned and the fields are
        // kept. Extra bytes are ignored.
        if (data == null || data.length < 2) {
            return null;
        }

        lightness = Utils.convertUint16ToInt(data,0);

        // The target lightness and remaining time are replaced only by a same-kind target state of
        // two or more bytes. Otherwise earlier values remain.
        if(targetState != null && targetState.getKind() == getGenericStateType()){
            if(targetState.getData() != null && targetState.getData().length >= 2){
                targetLightness = Utils.convertUint16ToInt(targetState.getData(),0);
                this.remainingTime = remainingTime;
            }
        }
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
