/*
 * Decodes a manufacturer property-list status into property ids. It pairs the Generic Property
 * Client with the Manufacturer Property Server. updateModel accepts only a PROPERTY_LIST_MANUF
 * state and passes that state's bytes to the inherited two-byte parser, and getPropertyIds exposes
 * the result read-only.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GenericPropertyListManufacturer extends GenericPropertyList implements ControlValueGetSigModel<GenericPropertyListManufacturer> {
    private static final String TAG = GenericPropertyListManufacturer.class.getSimpleName();


    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> modelIdentifiers = new HashSet<>();
        modelIdentifiers.add(ModelIdentifier.GenericPropertyClient);
        modelIdentifiers.add(ModelIdentifier.GenericManufacturerPropertyServer);
        return modelIdentifiers;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericPropertyClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.PROPERTY_LIST_MANUF;
    }

    @Override
    public GenericPropertyListManufacturer updateModel(GenericState currentState, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);

        // The conditions short-circuit, so the bytes are parsed only for a matching kind; any
        // failure returns null and keeps the previous ids.
        if (currentState == null || !(currentState.getKind() == getGenericStateType()) ||
                !updateModel(currentState.getData())) {
            return null;
        }

        return this;
    }

    /**
     * The view wraps the list without copying it, and it throws NullPointerException if no update
     * has yet succeeded.
     */
    public List<Integer> getPropertyIds() {
        return Collections.unmodifiableList(propertyIds);
    }
}
