/*
 * Holds the default lightness of a light for a mesh client. setLightness feeds
 * createGenericRequest, which sends the value as a two-byte LIGHTNESS_DEFAULT request. updateModel
 * checks the kind of a received state and passes its bytes to a private overload that fills the
 * same field. No target value or remaining time is kept.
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

public class LightningLightnessDefault implements ControlValueGetSigModel<LightningLightnessDefault>, ControlValueSetSigModel<LightningLightnessDefault> {

    private static final String TAG = LightningLightnessDefault.class.getSimpleName();

    private Integer lightness;
    private final GenericRequestType genericRequestType = GenericRequestType.LIGHTNESS_DEFAULT;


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
        return GenericStateType.LIGHTNESS_DEFAULT;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with lightness " + lightness);
        // Null lightness means no request can be formed, and the method returns null.
        if (lightness == null) {
            return null;
        }

        byte[] data;
        // Two bytes from convertIntToUint16 make up the entire request payload.
        data = Utils.convertIntToUint16(lightness);

        return new GenericRequest(genericRequestType, data);
    }

    @Override
    public LightningLightnessDefault updateModel(GenericState state, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + state);

        // The target state and remaining time are accepted but not used. Only the kind of the main
        // state is checked here.
        if( state == null || state.getKind() != getGenericStateType())
            return null;

        return updateModel(state.getData());
    }


    private LightningLightnessDefault updateModel(byte[] data) {
        // A null or one-byte payload returns null and leaves the stored lightness unchanged. Any
        // bytes beyond the first two are not read.
        if (data == null || data.length < 2) {
            return null;
        }

        // Read as unsigned 16 bit, matching the encoding used by the set path.
        lightness = Utils.convertUint16ToInt(data,0);
        return this;
    }

    public Integer getLightness() {
        return lightness;
    }

    public void setLightness(Integer lightness) {
        this.lightness = lightness;
    }
}
