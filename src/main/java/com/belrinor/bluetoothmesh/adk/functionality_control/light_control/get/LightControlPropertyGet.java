/*
 * Describes a request that reads one Light LC property chosen by number. The number lives in the
 * propertyID field inherited from the private base, which the constructor and setter write and the
 * getter reads.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlGetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.get.LightControlPropertyGetPrivate;

import java.util.HashSet;
import java.util.Set;

public class LightControlPropertyGet extends LightControlPropertyGetPrivate implements LightControlGetRequest {

    public LightControlPropertyGet(int propertyID) {
        this.propertyID = propertyID;
    }

    public void setPropertyId(int propertyId) {
        this.propertyID = propertyId;
    }

    public int getPropertyId() {
        return this.propertyID;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // Unlike the other get requests in this package, the second identifier here is the setup
        // server rather than the plain server.
        Set<ModelIdentifier> supportedIds = new HashSet<>();
        supportedIds.add(ModelIdentifier.LightLCClient);
        supportedIds.add(ModelIdentifier.LightLCSetupServer);
        return supportedIds;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightLCClient;
    }
}
