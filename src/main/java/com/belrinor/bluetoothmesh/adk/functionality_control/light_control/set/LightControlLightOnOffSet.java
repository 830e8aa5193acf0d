/*
 * Describes a request that sets the Light LC light on/off state. The caller gives the target state
 * and a transaction identifier and may add message flags, a transition time and a delay. Every
 * field is kept behind a plain getter and setter pair, with no checking of values. The class
 * reports the client model as sender and the client and server as the models it applies to.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlLightOnOff;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.set.LightControlLightOnOffSetPrivate;

import java.util.HashSet;
import java.util.Set;

public class LightControlLightOnOffSet extends LightControlLightOnOffSetPrivate implements LightControlSetRequest {

    /**
     * Flags start as a new default instance so the two-argument constructor never leaves them
     * null; the three-argument constructor and setFlags replace it with whatever is passed.
     */
    private LightControlMessageFlags flags = new LightControlMessageFlags();
    private LightControlLightOnOff lightOnOff;
    /**
     * The transaction identifier is stored as given, with no range check.
     */
    private int transactionId;
    /**
     * Transition time and delay are boxed Integers so that null can mark them as not supplied;
     * they stay null until their setters are called.
     */
    private Integer transitionTime = null;
    private Integer delay = null;

    /**
     * This constructor leaves transition time and delay null and flags at their default.
     */
    public LightControlLightOnOffSet(LightControlLightOnOff lightOnOff, int transactionId) {
        this.lightOnOff = lightOnOff;
        this.transactionId = transactionId;
    }

    public LightControlLightOnOffSet(LightControlLightOnOff lightOnOff, int transactionId, LightControlMessageFlags flags) {
        this.lightOnOff = lightOnOff;
        this.transactionId = transactionId;
        this.flags = flags;
    }

    @Override
    public LightControlMessageFlags getFlags() {
        return this.flags;
    }

    @Override
    public void setFlags(LightControlMessageFlags flags) {
        this.flags = flags;
    }

    public LightControlLightOnOff getLightOnOff() {
        return lightOnOff;
    }

    public void setLightOnOff(LightControlLightOnOff lightOnOff) {
        this.lightOnOff = lightOnOff;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public Integer getTransitionTime() {
        return this.transitionTime;
    }

    public void setTransitionTime(Integer transitionTime) {
        this.transitionTime = transitionTime;
    }

    public Integer getDelay() {
        return this.delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A new set is built on each call, holding the client and server identifiers.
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
