/*
 * Freezes one low-level heartbeat subscription result into an immutable object. The
 * package-private constructor copies all eight fields at once, and the adapter's
 * getHeartbeatSubscription is what builds it. Because the fields are primitives, later changes to
 * the result object never reach this snapshot. Unlike the subscription parameters in
 * HeartbeatSubscriptionImpl, count here is a plain count rather than a logarithm. The snapshot
 * also carries a start timestamp and a remaining logarithm.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control;

import com.belrinor.bluetoothmesh.adk.configuration_control.ServerHeartbeatSubscription;
import com.belrinor.bluetoothmesh.adk_low.HeartbeatSubscribeResult;

import java.util.Objects;

public class ServerHeartbeatSubscriptionImpl implements ServerHeartbeatSubscription {
    private final long startTimestamp;
    private final int sourceAddress;
    private final int destinationAddress;
    /**
     * Holds a plain count, not a logarithm, unlike countLogarithm in HeartbeatSubscriptionImpl.
     */
    private final int count;
    private final int periodLogarithm;
    private final int remainingLogarithm;
    private final int hopMinimum;
    private final int hopMaximum;

    /**
     * Reads the fields straight from the result with no checks; a null result throws
     * NullPointerException at the first read.
     */
    ServerHeartbeatSubscriptionImpl(HeartbeatSubscribeResult heartbeatSubscribeResult) {
        this.startTimestamp = heartbeatSubscribeResult.start;
        this.sourceAddress = heartbeatSubscribeResult.src;
        this.destinationAddress = heartbeatSubscribeResult.dst;
        this.count = heartbeatSubscribeResult.count;
        this.periodLogarithm = heartbeatSubscribeResult.period_log;
        this.remainingLogarithm = heartbeatSubscribeResult.remaining_log;
        this.hopMinimum = heartbeatSubscribeResult.hop_min;
        this.hopMaximum = heartbeatSubscribeResult.hop_max;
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
    public int getCount() {
        return count;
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
    public long getStartTimestamp() {
        return startTimestamp;
    }

    @Override
    public int getRemainingLogarithm() {
        return remainingLogarithm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServerHeartbeatSubscriptionImpl that = (ServerHeartbeatSubscriptionImpl) o;
        // Includes startTimestamp, so two snapshots with the same parameters but different start
        // timestamps are unequal.
        return startTimestamp == that.startTimestamp &&
                sourceAddress == that.sourceAddress &&
                destinationAddress == that.destinationAddress &&
                count == that.count &&
                periodLogarithm == that.periodLogarithm &&
                remainingLogarithm == that.remainingLogarithm &&
                hopMinimum == that.hopMinimum &&
                hopMaximum == that.hopMaximum;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares; the long timestamp is boxed and
        // hashed in full.
        return Objects.hash(startTimestamp, sourceAddress, destinationAddress, count, periodLogarithm, remainingLogarithm, hopMinimum, hopMaximum);
    }

    @Override
    public String toString() {
        // Labels the text with the class name ServerHeartbeatSubscriptionImpl, unlike
        // HeartbeatSubscriptionImpl, whose text is labelled HeartbeatSubscription.
        return "ServerHeartbeatSubscriptionImpl{" +
                "startTimestamp=" + startTimestamp +
                ", sourceAddress=" + sourceAddress +
                ", destinationAddress=" + destinationAddress +
                ", count=" + count +
                ", periodLogarithm=" + periodLogarithm +
                ", remainingLogarithm=" + remainingLogarithm +
                ", hopMinimum=" + hopMinimum +
                ", hopMaximum=" + hopMaximum +
                '}';
    }
}
