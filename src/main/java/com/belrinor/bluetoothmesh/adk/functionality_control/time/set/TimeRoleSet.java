/*
 * Request that carries one TimeRole to set on a remote node. The role is fixed at construction. It
 * names Time Client as the model that sends it, and lists Time Client and Time Setup Server as its
 * supported models.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time.set;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeRole;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.set.TimeRoleSetPrivate;

import java.util.HashSet;
import java.util.Set;

public class TimeRoleSet extends TimeRoleSetPrivate implements TimeSetRequest {
    private final TimeRole timeRole;

    public TimeRoleSet(TimeRole timeRole) {
        this.timeRole = timeRole;
    }

    /**
     * @return time role that will be set on remote node
     */
    public TimeRole getTimeRole() {
        return timeRole;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A new set is built on each call, so a caller may change the returned set without
        // affecting later calls.
        Set<ModelIdentifier> modelIdentifiers = new HashSet<>();
        modelIdentifiers.add(ModelIdentifier.TimeClient);
        modelIdentifiers.add(ModelIdentifier.TimeSetupServer);

        return modelIdentifiers;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.TimeClient;
    }
}
