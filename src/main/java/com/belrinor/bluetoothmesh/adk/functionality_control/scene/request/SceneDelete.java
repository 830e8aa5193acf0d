package com.belrinor.bluetoothmesh.adk.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.data_model.scene.Scene;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneControlRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request.SceneDeletePrivate;

import java.util.HashSet;
import java.util.Set;

/**
 * Class that represents Scene Delete message.
 */
public class SceneDelete extends SceneDeletePrivate implements SceneControlRequest {
    /**
     * Scene to delete; the constructors do not check it for null.
     */
    private Scene scene;
    /**
     * Never null unless the caller passes null; the one-argument constructor keeps this default
     * instance.
     */
    private SceneMessageFlags flags = new SceneMessageFlags();

    /**
     * Default constructor which sets scene and flags to default values.
     * @param scene Scene object
     */
    public SceneDelete(Scene scene) {
        this.scene = scene;
    }

    /**
     * Constructor which sets scene and flags to provided values.
     * @param scene Provided scene object
     * @param flags Provided flags
     */
    public SceneDelete(Scene scene, SceneMessageFlags flags) {
        this.scene = scene;
        // The given flags replace the default object and are stored as is, so changes made later
        // by the caller show up in this request.
        this.flags = flags;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A new set is built on every call, so callers may change it without affecting this
        // request.
        Set<ModelIdentifier> supported = new HashSet<>();
        // Delete is sent from a Scene Client to a Scene Setup Server, not to a plain Scene Server.
        supported.add(ModelIdentifier.SceneClient);
        supported.add(ModelIdentifier.SceneSetupServer);
        return supported;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        // The sending side is always the Scene Client.
        return ModelIdentifier.SceneClient;
    }

    /**
     * Returns scene object
     * @return Scene object
     */
    public Scene getScene() {
        return scene;
    }

    /**
     * Sets scene object
     * @param scene Provided scene object
     */
    public void setScene(Scene scene) {
        this.scene = scene;
    }

    @Override
    public SceneMessageFlags getFlags() {
        return flags;
    }

    @Override
    public void setFlags(SceneMessageFlags flags) {
        this.flags = flags;
    }
}
