/*
 * Describes a request that sets the Light LC occupancy mode. It keeps the mode and message flags
 * behind plain getters and setters, and names the client model as sender and the client and server
 * as the models it applies to.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlOccupancyMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.set.LightControlOccupancyModeSetPrivate;

import java.util.HashSet;
import java.util.Set;

public class LightControlOccupancyModeSet extends LightControlOccupancyModeSetPrivate implements LightControlSetRequest {

    /**
     * Flags begin as a fresh default instance, replaced only by the two-argument constructor or
     * setFlags; neither of those checks for null.
     */
    private LightControlMessageFlags flags = new LightControlMessageFlags();
    private LightControlOccupancyMode mode;

    /**
     * The mode is kept as given, and this constructor relies on the default flags.
     */
    public LightControlOccupancyModeSet(LightControlOccupancyMode mode) {
        this.mode = mode;
    }

    public LightControlOccupancyModeSet(LightControlOccupancyMode mode, LightControlMessageFlags flags) {
        this.mode = mode;
        this.flags = flags;
    }

    public void setMode(LightControlOccupancyMode mode) {
        this.mode = mode;
    }

    public LightControlOccupancyMode getMode() {
        return this.mode;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // Each call returns a newly built set, so changing it does not alter what the next call
        // returns.
        Set<ModelIdentifier> supportedIds = new HashSet<>();
        supportedIds.add(ModelIdentifier.LightLCClient);
        supportedIds.add(ModelIdentifier.LightLCServer);
        return supportedIds;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightLCClient;
    }

    @Override
    public void setFlags(LightControlMessageFlags flags) {
        this.flags = flags;
    }

    @Override
    public LightControlMessageFlags getFlags() {
        return flags;
    }
}
