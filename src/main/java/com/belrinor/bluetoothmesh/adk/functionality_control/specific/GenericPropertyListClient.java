/*
 * Requests a client property list by property id and decodes the reply into property ids.
 * createGenericState builds the outgoing get from propertyId, which setPropertyId must set
 * beforehand. updateModel accepts only a PROPERTY_LIST_CLIENT state and hands its bytes to the
 * inherited two-byte parser, after which getPropertyIds exposes the list read-only. The supported
 * pair is the Generic Property Client and the Client Property Server.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetWithParamsSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GenericPropertyListClient extends GenericPropertyList implements ControlValueGetWithParamsSigModel<GenericPropertyListClient> {
    private static final String TAG = GenericPropertyListClient.class.getSimpleName();

    /**
     * Null until setPropertyId runs; because the setter takes an int, the field cannot be cleared
     * back to null.
     */
    private Integer propertyId;


    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> modelIdentifiers = new HashSet<>();
        modelIdentifiers.add(ModelIdentifier.GenericPropertyClient);
        modelIdentifiers.add(ModelIdentifier.GenericClientPropertyServer);
        return modelIdentifiers;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericPropertyClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.PROPERTY_LIST_CLIENT;
    }

    @Override
    public GenericPropertyListClient updateModel(GenericState currentState, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);

        if (currentState == null || !(currentState.getKind() == getGenericStateType()) ||
                !updateModel(currentState.getData())) {
            return null;
        }

        return this;
    }

    @Override
    public GenericState createGenericState() {
        Logger.d(TAG,"createGenericState" + "propertyId=" + propertyId);
        // No get state can be built without an id; otherwise the id becomes a two-byte payload
        // through convertIntToUint16.
        if (propertyId == null) {
            return null;
        }
        byte[] propertyIdBytes = Utils.convertIntToUint16(propertyId);
        return new GenericState(this.getGenericStateType(), propertyIdBytes);
    }

    /**
     * Null before the first successful updateModel, in which case unmodifiableList throws
     * NullPointerException.
     */
    public List<Integer> getPropertyIds() {
        return Collections.unmodifiableList(propertyIds);
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }
}
