/*
 * Gets and sets a default transition time held as one integer. createGenericRequest encodes
 * transitionTime with convertIntToUint8 as the whole set payload. updateModel copies the first
 * byte of a TRANSITION_TIME state back into the field. The two supported models are the Default
 * Transition Time Server and Client.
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

public class GenericTransitionTime implements
        ControlValueGetSigModel<GenericTransitionTime>,
        ControlValueSetSigModel<GenericTransitionTime> {
    private static final String TAG = GenericTransitionTime.class.getSimpleName();

    private final GenericRequestType genericRequestType = GenericRequestType.TRANSITION_TIME;
    private Integer transitionTime;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> supportedModels = new HashSet<>();
        supportedModels.add(ModelIdentifier.GenericDefaultTransitionTimeServer);
        supportedModels.add(ModelIdentifier.GenericDefaultTransitionTimeClient);
        return supportedModels;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericDefaultTransitionTimeClient;
    }
    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with transition time " + transitionTime);
        // There is nothing to send until a value is set or decoded.
        if (transitionTime == null) {
            return null;
        }
        byte[] transitionToPayload = Utils.convertIntToUint8(transitionTime);
        return new GenericRequest(genericRequestType, transitionToPayload);
    }

    @Override
    public GenericTransitionTime updateModel(GenericState currentState, GenericState mTargetState, Integer transitionTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);
        // Callers must pass a non-null currentState, since getKind is called on it directly; a
        // kind mismatch returns null and keeps the stored value.
        if (currentState.getKind() != this.getGenericStateType()) {
            return null;
        }

        return updateModel(currentState.getData());
    }

    private GenericTransitionTime updateModel(byte[] data) {
        // A null or empty payload is rejected, and bytes after the first are ignored.
        if (data == null || data.length < 1) {
            return null;
        }

        // The field changes only here or through setTransitionTime, so getTransitionTime returns
        // null until one of them runs.
        transitionTime = Utils.convertUint8ToInt(data, 0);
        return this;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.TRANSITION_TIME;
    }


    public Integer getTransitionTime() {
        return transitionTime;
    }

    /**
     * Any Integer is accepted, and the value is not range-checked before createGenericRequest
     * encodes it.
     */
    public void setTransitionTime(Integer transitionTime) {
        this.transitionTime = transitionTime;
    }
}
