/*
 * Describes a request that sets the Light LC mode. It holds the mode and message flags behind
 * plain accessors and reports the client and server models it targets.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.set.LightControlModeSetPrivate;

import java.util.HashSet;
import java.util.Set;

public class LightControlModeSet extends LightControlModeSetPrivate implements LightControlSetRequest {

    /**
     * A default flags object is created so the one-argument constructor leaves a usable value; the
     * two-argument constructor and setFlags overwrite it with the caller's object, stored by
     * reference.
     */
    private LightControlMessageFlags flags = new LightControlMessageFlags();
    private LightControlMode mode;

    /**
     * The mode is stored as given, with no null check.
     */
    public LightControlModeSet(LightControlMode mode) {
        this.mode = mode;
    }

    public LightControlModeSet(LightControlMode mode, LightControlMessageFlags flags) {
        this.mode = mode;
        this.flags = flags;
    }

    public void setMode(LightControlMode mode) {
        this.mode = mode;
    }

    public LightControlMode getMode() {
        return this.mode;
    }

    @Override
    public void setFlags(LightControlMessageFlags flags) {
        this.flags = flags;
    }

    @Override
    public LightControlMessageFlags getFlags() {
        return flags;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // Built anew on each call, holding the client and server identifiers; the model this
        // request is sent from is the client, as getModelIdentifier returns.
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
