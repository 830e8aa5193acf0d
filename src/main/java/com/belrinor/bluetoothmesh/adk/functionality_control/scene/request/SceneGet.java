/*
 * Scene Get request that names Scene Client as its own model and lists Scene Client and Scene
 * Server as the models it supports; it has no fields of its own.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneGetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request.SceneGetPrivate;

import java.util.HashSet;
import java.util.Set;

/**
 * Class that represents Scene Get message - Scene Get.
 */
public class SceneGet extends SceneGetPrivate implements SceneGetRequest {
    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A new set is built on every call, so a caller may change the returned set without
        // affecting later calls.
        Set<ModelIdentifier> supported = new HashSet<>();
        supported.add(ModelIdentifier.SceneClient);
        supported.add(ModelIdentifier.SceneServer);
        return supported;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.SceneClient;
    }
}
