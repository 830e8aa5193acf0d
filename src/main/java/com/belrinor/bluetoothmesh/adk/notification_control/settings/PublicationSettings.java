/*
 * Adds publication parameters to a notification target: a period, a friendship credential flag, a
 * TTL, a retransmit count and a retransmit interval in steps. The constructors only choose the
 * target through NotificationSettings. The parameters start at zero or false until their setters
 * are called. Equality and hashing look at the five parameters alone.
 */
package com.belrinor.bluetoothmesh.adk.notification_control.settings;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

import java.util.Objects;

public class PublicationSettings extends NotificationSettings {


    /**
     * Holds the packed raw period, not milliseconds; a PublishPeriod can unpack it into steps and
     * resolution.
     */
    private int period;
    private boolean isFriendshipCredential;
    private int ttl;
    private int retransmitCount;
    private int retransmitIntervalSteps;

    /**
     * The implicit super() call leaves the kind as UNSET with no target.
     */
    public PublicationSettings() {}

    public PublicationSettings(Node node){
        super(node);
    }

    public PublicationSettings(Group group) {
        super(group);
    }

    public PublicationSettings(byte[] virtualAddress) {
        super(virtualAddress);
    }

    public PublicationSettings(Kind kind) {
        super(kind);
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Stores the int unchanged, so the caller must pass an already packed raw value.
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPeriod(PublishPeriod publishPeriod){
        // Stores only the packed raw value, so the steps and resolution can later be rebuilt with
        // new PublishPeriod(getPeriod()); publishPeriod must not be null.
        this.period = publishPeriod.getRawValue();
    }

    public boolean isFriendshipCredential() {
        return isFriendshipCredential;
    }

    public void setFriendshipCredential(boolean friendshipCredential) {
        isFriendshipCredential = friendshipCredential;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getRetransmitCount() {
        return retransmitCount;
    }

    public void setRetransmitCount(int retransmitCount) {
        this.retransmitCount = retransmitCount;
    }

    public int getRetransmitIntervalSteps() {
        return retransmitIntervalSteps;
    }

    public void setRetransmitIntervalSteps(int retransmitIntervalSteps) {
        this.retransmitIntervalSteps = retransmitIntervalSteps;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so an instance of a subclass is never equal
        // to a plain PublicationSettings.
        if (o == null || getClass() != o.getClass()) return false;
        PublicationSettings that = (PublicationSettings) o;
        // The inherited kind and target fields are not compared, so two objects with the same five
        // parameters are equal even when one targets a node and the other a group.
        return period == that.period &&
                isFriendshipCredential == that.isFriendshipCredential &&
                ttl == that.ttl &&
                retransmitCount == that.retransmitCount &&
                retransmitIntervalSteps == that.retransmitIntervalSteps;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so any two equal objects produce the
        // same hash.
        return Objects.hash(period, isFriendshipCredential, ttl, retransmitCount, retransmitIntervalSteps);
    }

}
