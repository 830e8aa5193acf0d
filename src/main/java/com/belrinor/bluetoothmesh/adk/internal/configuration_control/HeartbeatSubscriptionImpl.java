/*
 * Holds six heartbeat subscription parameters as an immutable value. The constructor stores them
 * as given and the getters return them. equals and hashCode compare all six, so instances with the
 * same parameters act as the same key in maps and sets.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control;

import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatSubscription;

import java.util.Objects;

public class HeartbeatSubscriptionImpl implements HeartbeatSubscription {
    private final int sourceAddress;
    private final int destinationAddress;
    private final int countLogarithm;
    private final int periodLogarithm;
    private final int hopMinimum;
    private final int hopMaximum;

    /**
     * Stores the values exactly as passed, with no range checks.
     */
    public HeartbeatSubscriptionImpl(int sourceAddress, int destinationAddress,
                                     int countLogarithm, int periodLogarithm,
                                     int hopMinimum, int hopMaximum) {
        this.sourceAddress = sourceAddress;
        this.destinationAddress = destinationAddress;
        this.countLogarithm = countLogarithm;
        this.periodLogarithm = periodLogarithm;
        this.hopMinimum = hopMinimum;
        this.hopMaximum = hopMaximum;
    }

    @Override
    public int getSourceAddress() {
        return sourceAddress;
    }

    @Override
    public int getDestinationAddress() {
        return destinationAddress;
    }

    @Override
    public int getCountLogarithm() {
        return countLogarithm;
    }

    @Override
    public int getPeriodLogarithm() {
        return periodLogarithm;
    }

    @Override
    public int getHopMinimum() {
        return hopMinimum;
    }

    @Override
    public int getHopMaximum() {
        return hopMaximum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes instead of using instanceof means a subclass instance is never equal
        // to this one, even when its fields match.
        if (o == null || getClass() != o.getClass()) return false;
        HeartbeatSubscriptionImpl that = (HeartbeatSubscriptionImpl) o;
        return sourceAddress == that.sourceAddress &&
                destinationAddress == that.destinationAddress &&
                countLogarithm == that.countLogarithm &&
                periodLogarithm == that.periodLogarithm &&
                hopMinimum == that.hopMinimum &&
                hopMaximum == that.hopMaximum;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects always get equal hash
        // codes.
        return Objects.hash(sourceAddress, destinationAddress, countLogarithm, periodLogarithm, hopMinimum, hopMaximum);
    }

    @Override
    public String toString() {
        // Labels the count and period as subscribeCountLogarithm and subscribePeriodLogarithm
        // rather than by their field names, so this text differs from the getter names.
        return "HeartbeatSubscription{" +
                "sourceAddress=" + sourceAddress +
                ", destinationAddress=" + destinationAddress +
                ", subscribeCountLogarithm=" + countLogarithm +
                ", subscribePeriodLogarithm=" + periodLogarithm +
                ", hopMinimum=" + hopMinimum +
                ", hopMaximum=" + hopMaximum +
                "}";
    }
}
