/*
 * Describes a request that reads the Light LC mode, adding to its inherited private base only the
 * model identifiers it targets.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlGetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.get.LightControlModeGetPrivate;

import java.util.HashSet;
import java.util.Set;

public class LightControlModeGet extends LightControlModeGetPrivate implements LightControlGetRequest {

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // Each call returns a new two-element set of the client and server identifiers, so callers
        // may modify it freely.
        Set<ModelIdentifier> supportedIds = new HashSet<>();
        supportedIds.add(ModelIdentifier.LightLCClient);
        supportedIds.add(ModelIdentifier.LightLCServer);
        return supportedIds;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightLCClient;
    }
}
