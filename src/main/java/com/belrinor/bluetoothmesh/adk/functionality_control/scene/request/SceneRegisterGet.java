/*
 * Scene Register Get request, shaped like Scene Get: it has no fields, names Scene Client as its
 * model, and supports Scene Client and Scene Server.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneGetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request.SceneRegisterGetPrivate;

import java.util.HashSet;
import java.util.Set;

/**
 * Class that represents Scene Get message - Scene Register Get.
 */
public class SceneRegisterGet extends SceneRegisterGetPrivate implements SceneGetRequest {
    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // The server entry is Scene Server, not Scene Setup Server as in the store and delete
        // requests, since this is a read.
        Set<ModelIdentifier> supported = new HashSet<>();
        supported.add(ModelIdentifier.SceneClient);
        supported.add(ModelIdentifier.SceneServer);
        return supported;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        // The sending model is Scene Client, which is also in the supported set built above.
        return ModelIdentifier.SceneClient;
    }
}
