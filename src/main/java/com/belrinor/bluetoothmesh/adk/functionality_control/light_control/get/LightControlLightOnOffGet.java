/*
 * Describes a request that reads the Light LC light on/off state. The inherited private base
 * carries the message itself, and this class only reports the client model it is sent from and the
 * client and server models it applies to.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlGetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.get.LightControlLightOnOffGetPrivate;

import java.util.HashSet;
import java.util.Set;

public class LightControlLightOnOffGet extends LightControlLightOnOffGetPrivate implements LightControlGetRequest {

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A fresh set is built on each call, so a caller that changes the returned set leaves
        // later results unaffected.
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
