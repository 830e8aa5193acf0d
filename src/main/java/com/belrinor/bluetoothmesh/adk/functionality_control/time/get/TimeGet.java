/*
 * Requests the current time. It can target both an element and a group, because it implements both
 * get-request markers. Encoding and parsing come from TimeGetPrivate. This class only says which
 * models may carry the request and that it is sent from the Time Client.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time.get;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeGetElementRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeGetGroupRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.get.TimeGetPrivate;

import java.util.HashSet;
import java.util.Set;

public class TimeGet extends TimeGetPrivate implements TimeGetElementRequest, TimeGetGroupRequest {

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A new set is built on each call. It accepts the Time Client and Time Server models.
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
