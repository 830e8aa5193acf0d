package com.belrinor.bluetoothmesh.adk.functionality_control.time.set;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.set.TimeZoneSetPrivate;

import java.util.HashSet;
import java.util.Set;

/**
 * Request that schedules a new time zone offset on a remote node, to take effect at a given TAI
 * time.
 */
public class TimeZoneSet extends TimeZoneSetPrivate implements TimeSetRequest {
    /**
     * The offset counts 15 minute steps; for example a value of -8 means minus two hours.
     */
    private final int timeZoneOffsetNew;
    private final long taiOfZoneChange;

    public TimeZoneSet(int timeZoneOffsetNew, long taiOfZoneChange) {
        this.timeZoneOffsetNew = timeZoneOffsetNew;
        this.taiOfZoneChange = taiOfZoneChange;
    }

    /**
     * @return the future local time zone offset that will be set on remote node
     *          in 15 minute steps
     */
    public int getTimeZoneOffsetNew() {
        return timeZoneOffsetNew;
    }

    /**
     * @return the time at which the Time Zone Offset will be set on remote node
     */
    public long getTaiOfZoneChange() {
        return taiOfZoneChange;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A new set is built on every call, so callers may change the returned set freely.
        Set<ModelIdentifier> modelIdentifiers = new HashSet<>();
        modelIdentifiers.add(ModelIdentifier.TimeClient);
        modelIdentifiers.add(ModelIdentifier.TimeSetupServer);

        return modelIdentifiers;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        // The request always originates from the Time Client model.
        return ModelIdentifier.TimeClient;
    }
}
