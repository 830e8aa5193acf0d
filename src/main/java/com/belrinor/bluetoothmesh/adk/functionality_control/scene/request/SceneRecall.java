package com.belrinor.bluetoothmesh.adk.functionality_control.scene.request;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.data_model.scene.Scene;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneControlRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.request.SceneRecallPrivate;

import java.util.HashSet;
import java.util.Set;

/**
 * Scene Recall message. Transition time and delay stay null unless set, and flags default to a new
 * unacknowledged instance.
 */
public class SceneRecall extends SceneRecallPrivate implements SceneControlRequest {
    private Scene scene;
    /**
     * The caller supplies the transaction ID and it is stored without any range check.
     */
    private int transactionId;
    /**
     * Null means no transition time was given. The boxed type keeps that apart from an explicit
     * zero.
     */
    private Integer transitionTime;
    /**
     * Null means no delay was given, the same as for transition time.
     */
    private Integer delay;
    private SceneMessageFlags flags = new SceneMessageFlags();

    /**
     * Uses the default flags and leaves transition time and delay unset.
     */
    public SceneRecall(Scene scene, int transactionId) {
        this.scene = scene;
        this.transactionId = transactionId;
    }

    /**
     * Constructor which sets scene, ID, and flags of the request.
     * @param scene  Scene object
     * @param transactionId  Provided transaction ID
     * @param flags  Object that contains meta data flags
     */
    public SceneRecall(Scene scene, int transactionId, SceneMessageFlags flags) {
        this.scene = scene;
        this.transactionId = transactionId;
        // Overrides the default flags; null is stored unchecked.
        this.flags = flags;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> supported = new HashSet<>();
        // Recall goes to a plain Scene Server, unlike Store and Delete, which need the Setup
        // Server.
        supported.add(ModelIdentifier.SceneClient);
        supported.add(ModelIdentifier.SceneServer);
        return supported;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        // The sending side is always the Scene Client.
        return ModelIdentifier.SceneClient;
    }

    /**
     * Returns the Scene object which determines the scene that will be recalled.
     * @return Scene object
     */
    public Scene getScene() {
        return scene;
    }

    /**
     * Sets Scene object which will be recalled.
     * @param scene  Scene object
     */
    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * Returns the transaction ID
     * @return  Transaction ID
     */
    public int getTransactionId() {
        return transactionId;
    }

    /**
     * Sets the transaction ID
     * @param transactionId  Provided transaction ID
     */
    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Returns the value of Transition Time.
     * @return Value or null if not set
     */
    public Integer getTransitionTime() {
        return transitionTime;
    }

    /**
     * Sets the value that corresponds to Transition Time.
     * @param transitionTime Transition Time to be set
     */
    public void setTransitionTime(Integer transitionTime) {
        this.transitionTime = transitionTime;
    }

    /**
     * Returns the value of Delay that is used to delay execution of the message.
     * @return Delay or null if not set
     */
    public Integer getDelay() {
        return delay;
    }

    /**
     * Sets the value of Delay that will be used to delay execution of the message.
     * @param delay Delay to be set.
     */
    public void setDelay(Integer delay) {
        this.delay = delay;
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
