package com.belrinor.bluetoothmesh.adk.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.data_model.scene.Scene;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneControlRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request.SceneStorePrivate;

import java.util.HashSet;
import java.util.Set;

/**
 * Class that represents Scene Store message.
 */
public class SceneStore extends SceneStorePrivate implements SceneControlRequest {

    /**
     * Scene to store; it is not checked for null.
     */
    private Scene scene;
    /**
     * Default flags for the one-argument constructor; it is replaced only by the two-argument
     * constructor or setFlags.
     */
    private SceneMessageFlags flags = new SceneMessageFlags();

    /**
     * Default constructor which sets scene and flags to default values.
     * @param scene Scene object
     */
    public SceneStore(Scene scene) {
        this.scene = scene;
    }

    /**
     * Constructor which sets scene and flags to provided values.
     * @param scene Scene object
     * @param flags Provided flags
     */
    public SceneStore(Scene scene, SceneMessageFlags flags) {
        this.scene = scene;
        // The given flags object is kept by reference, not copied.
        this.flags = flags;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A new set is built on every call, so callers may change it without affecting this
        // request.
        Set<ModelIdentifier> supported = new HashSet<>();
        // Store, like Delete, needs the Scene Setup Server, not the plain Scene Server.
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
     * Returns the Scene object which can be used to determine the scene that will be stored.
     * @return Scene object
     */
    public Scene getScene() {
        return scene;
    }

    /**
     * Sets Scene object which will be used to be stored.
     * @param scene  Scene object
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
