/*
 * Contract for request types to report the model they target and the model identifiers they
 * support.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.base;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;

import java.util.Set;

public interface GenericProperty
{
    ModelIdentifier getModelIdentifier();

    Set<ModelIdentifier> getSupportedModelIdentifiers();
}
