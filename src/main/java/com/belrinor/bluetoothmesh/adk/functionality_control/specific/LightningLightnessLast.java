/*
 * Reads the last lightness of a light for a mesh client. Only the get interface is implemented, so
 * no request is built here. updateModel takes a received LIGHTNESS_LAST state and stores its first
 * two bytes as the lightness. setLightness only changes the local field.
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

public class LightningLightnessLast implements ControlValueGetSigModel<LightningLightnessLast> {

    private static final String TAG = LightningLightnessLast.class.getSimpleName();

    private Integer lightness;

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
        return GenericStateType.LIGHTNESS_LAST;
    }


    @Override
    public LightningLightnessLast updateModel(GenericState state, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + state);

        // A missing state, or one of another kind, returns null with the field unchanged. The
        // target state and remaining time are ignored.
        if( state == null || state.getKind() != getGenericStateType())
            return null;

        byte[] data = state.getData();

        // Fewer than two bytes returns null, and the earlier lightness stays in place.
        if (data == null || data.length < 2) {
            return null;
        }

        // Read as unsigned 16 bit, so the full range of lightness values is kept.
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
