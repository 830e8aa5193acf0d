package com.belrinor.bluetoothmesh.adk.functionality_control.time.set;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.set.TimeSetPrivate;

import java.util.HashSet;
import java.util.Set;

/**
 * Request carrying a full time state for a remote node; the constructor stores each value as given
 * and checks no range.
 */
public class TimeSet extends TimeSetPrivate implements TimeSetRequest {
    /**
     * Held as a long because TAI Seconds spans 40 bits, beyond the range of an int.
     */
    private final long taiSeconds;
    private final int subseconds;
    private final int uncertainty;
    private final boolean timeAuthority;
    private final int taiUtcDelta;
    private final int timeZoneOffset;

    /**
     * No argument is checked, so a TAI Seconds value outside 0 to (2^40) - 1 is kept as passed.
     */
    public TimeSet(long taiSeconds, int subseconds, int uncertainty, boolean timeAuthority, int taiUtcDelta, int timeZoneOffset) {
        this.taiSeconds = taiSeconds;
        this.subseconds = subseconds;
        this.uncertainty = uncertainty;
        this.timeAuthority = timeAuthority;
        this.taiUtcDelta = taiUtcDelta;
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * @return the seconds portion of the TAI time that will be set on remote node
     *          the value of TAI Seconds can have value between 0 and (2^40) – 1.
     */
    public long getTaiSeconds() {
        return taiSeconds;
    }

    /**
     * @return the sub-second time that will be set on remote node
     *          encoded as a binary fraction
     */
    public int getSubseconds() {
        return subseconds;
    }

    /**
     * @return the estimated uncertainty that will be set on remote node
     *          in 10 millisecond steps
     */
    public int getUncertainty() {
        return uncertainty;
    }

    /**
     * @return time authority bit that will be set on remote node
     *          0 = No Time Authority
     *          1 = Time Authority
     */
    public boolean getTimeAuthority() {
        // The boolean stands for the bit: true is 1 (Time Authority) and false is 0.
        return timeAuthority;
    }

    /**
     * @return the difference (TAI–UTC) that will be set on remote node
     *          between International Atomic Time (TAI) and Universal Coordinated Time (UTC)
     */
    public int getTaiUtcDelta() {
        return taiUtcDelta;
    }

    /**
     * @return the local time zone offset that will be set on remote node
     *          in 15 minute steps
     */
    public int getTimeZoneOffset() {
        // The offset counts 15 minute steps; for example a value of 4 means one hour.
        return timeZoneOffset;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // A new set is built on every call, so changing it leaves this request and later calls
        // unaffected.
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
