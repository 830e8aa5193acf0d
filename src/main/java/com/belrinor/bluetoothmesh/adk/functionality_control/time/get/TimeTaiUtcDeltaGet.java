package com.belrinor.bluetoothmesh.adk.functionality_control.time.get;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeGetElementRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeGetGroupRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.get.TimeTaiUtcDeltaGetPrivate;

import java.util.HashSet;
import java.util.Set;

/**
 * Requests the TAI-UTC delta, and it can target both an element and a group. Its encoding and
 * parsing come from TimeTaiUtcDeltaGetPrivate. Here it only declares that it is sent from the Time
 * Client and applies to the Time Client and Time Server models.
 */
public class TimeTaiUtcDeltaGet extends TimeTaiUtcDeltaGetPrivate implements TimeGetElementRequest, TimeGetGroupRequest {

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // Same set of accepted models as TimeGet and TimeZoneGet: client and server, but not the
        // setup server.
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.TimeClient);
        set.add(ModelIdentifier.TimeServer);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.TimeClient;
    }
}
