/*
 * Immutable request that schedules a new TAI–UTC delta on a remote node. It pairs the new delta
 * with the TAI time at which the change takes effect. It names Time Client as its sending model
 * and lists Time Client and Time Setup Server as supported models.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time.set;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.set.TimeTaiUtcDeltaSetPrivate;

import java.util.HashSet;
import java.util.Set;

public class TimeTaiUtcDeltaSet extends TimeTaiUtcDeltaSetPrivate implements TimeSetRequest {
    /**
     * Stored exactly as passed, with no range check, and returned unchanged by its getter.
     */
    private final int taiUtcDeltaNew;
    /**
     * TAI time of the change, kept as a long with no bounds check.
     */
    private final long taiOfDeltaChange;

    public TimeTaiUtcDeltaSet(int taiUtcDeltaNew, long taiOfDeltaChange) {
        this.taiUtcDeltaNew = taiUtcDeltaNew;
        this.taiOfDeltaChange = taiOfDeltaChange;
    }

    /**
     * @return future TAI–UTC Delta that will be set on remote node
     */
    public int getTaiUtcDeltaNew() {
        return taiUtcDeltaNew;
    }

    /**
     * @return the time at which the TAI–UTC Delta will be set on remote node
     */
    public long getTaiOfDeltaChange() {
        return taiOfDeltaChange;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // Built fresh on each call, so changes to the returned set do not carry over.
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
