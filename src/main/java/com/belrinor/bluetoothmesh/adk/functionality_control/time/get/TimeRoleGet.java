package com.belrinor.bluetoothmesh.adk.functionality_control.time.get;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeGetElementRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.get.TimeRoleGetPrivate;

import java.util.HashSet;
import java.util.Set;

/**
 * Requests a node's time role. Unlike the other time gets, it implements only the element marker,
 * so it cannot be sent to a group. It targets the Time Setup Server instead of the Time Server,
 * and the wire handling comes from TimeRoleGetPrivate.
 */
public class TimeRoleGet extends TimeRoleGetPrivate implements TimeGetElementRequest {

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.TimeClient);
        set.add(ModelIdentifier.TimeSetupServer);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.TimeClient;
    }
}
