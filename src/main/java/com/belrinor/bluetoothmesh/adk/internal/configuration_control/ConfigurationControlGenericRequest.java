/*
 * Turns one configure-node job into a flat set of int and boolean parameters that a lower layer
 * reads through plain getters. Every constructor first copies the device key index, network key
 * index and destination that all jobs share, then fills only the fields its job type needs. The
 * other fields keep Java's defaults of 0 or false. Java picks the constructor by the argument's
 * static type, so a specific job passed as ConfigureNodeJobBase gets only the three shared fields.
 * Some fields mean different things depending on which constructor ran.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control;

import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublication;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetDeviceCompositionDataJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetIdentityJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetLpnPollTimeoutJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeJobBase;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetDefaultTtlJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetFriendJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetHeartbeatPublicationJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetHeartbeatSubscriptionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetIdentityJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetProxyJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetRelayJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetRetransmissionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetSNBJob;

public class ConfigurationControlGenericRequest {
    /**
     * Set by every constructor through initWithConfigureNodeJobBase, along with netKeyIndex and
     * dst.
     */
    private int devKeyIndex;
    private int netKeyIndex;
    private int dst;
    private int page;
    private int gattProxy;
    private int friend;
    private int relay;
    /**
     * Holds the retransmit count for the retransmission and relay jobs, but the count logarithm
     * for heartbeat publication, so read it according to the job that built the request.
     */
    private int count;
    private int interval;
    private int index;
    private int identity;
    private int pubDst;
    /**
     * Holds the subscribe period logarithm for heartbeat subscription, and the publication period
     * logarithm for heartbeat publication.
     */
    private int period;
    private int ttl;
    private int pubNetKeyIndex;
    /**
     * Bitmask built from the publication's features; it stays 0 when the feature list is empty or
     * another constructor ran.
     */
    private int features;
    private int subSrc;
    private int subDst;
    private int lpnAddress;
    private int defaultTtl;

    /**
     * Kept as a boolean from the SNB job, unlike the proxy, friend, relay and identity flags,
     * which are stored as 1 or 0.
     */
    private boolean beacon;

    /**
     * Copies only the shared fields. It serves jobs with no extra parameters, and Java also picks
     * it whenever the argument's static type is the base class.
     */
    public ConfigurationControlGenericRequest(ConfigureNodeJobBase configureNodeJobBase) {
        this.initWithConfigureNodeJobBase(configureNodeJobBase);
    }

    public ConfigurationControlGenericRequest(ConfigureNodeGetIdentityJob job) {
        this.initWithConfigureNodeJobBase(job);
        // index is the key index of the network key belonging to the subnet being checked.
        this.index = job.getSubnetToCheck().getNetKey().getKeyIndex();
    }

    public ConfigurationControlGenericRequest(ConfigureNodeSetIdentityJob job) {
        this.initWithConfigureNodeJobBase(job);
        this.index = job.getSubnet().getNetKey().getKeyIndex();
        // Maps enabled to 1 and disabled to 0; the proxy, relay and friend constructors use the
        // same mapping.
        this.identity = job.isEnable() ? 1 : 0;
    }

    public ConfigurationControlGenericRequest(ConfigureNodeSetRetransmissionJob job) {
        this.initWithConfigureNodeJobBase(job);
        this.count = job.getRetransmitCount();
        this.interval = job.getIntervalSteps();
    }

    public ConfigurationControlGenericRequest(ConfigureNodeSetProxyJob job) {
        this.initWithConfigureNodeJobBase(job);
        this.gattProxy = job.isEnable() ? 1 : 0;
    }

    public ConfigurationControlGenericRequest(ConfigureNodeSetRelayJob job) {
        this.initWithConfigureNodeJobBase(job);
        this.relay = job.isEnable() ? 1 : 0;
        // Relay also carries a retransmit count and interval steps, stored in the same fields the
        // retransmission job uses.
        this.count = job.getRetransmitCount();
        this.interval = job.getIntervalSteps();
    }

    public ConfigurationControlGenericRequest(ConfigureNodeSetFriendJob job) {
        this.initWithConfigureNodeJobBase(job);
        this.friend = job.isEnable() ? 1 : 0;
    }

    public ConfigurationControlGenericRequest(ConfigureNodeGetDeviceCompositionDataJob job) {
        this.initWithConfigureNodeJobBase(job);
        this.page = job.getPage();
    }

    public ConfigurationControlGenericRequest(ConfigureNodeSetSNBJob job) {
        this.initWithConfigureNodeJobBase(job);
        this.beacon = job.getEnable();
    }

    public ConfigurationControlGenericRequest(ConfigureNodeSetDefaultTtlJob job) {
        this.initWithConfigureNodeJobBase(job);
        this.defaultTtl = job.getDefaultTtl();
    }

    public ConfigurationControlGenericRequest(ConfigureNodeSetHeartbeatSubscriptionJob job) {
        this.initWithConfigureNodeJobBase(job);
        this.subSrc = job.getSourceAddress();
        this.subDst = job.getDestinationAddress();
        this.period = job.getSubscribePeriodLogarithm();
    }

    public ConfigurationControlGenericRequest(ConfigureNodeSetHeartbeatPublicationJob job) {
        this.initWithConfigureNodeJobBase(job);

        // A null configuration would throw NullPointerException at the first getter below, before
        // any publication field is set.
        HeartbeatPublication HeartbeatPublication = job.getConfiguration();
        this.pubDst = HeartbeatPublication.getDestinationAddress();
        this.count = HeartbeatPublication.getCountLogarithm();
        this.period = HeartbeatPublication.getPeriodLogarithm();
        this.ttl = HeartbeatPublication.getTtl();
        this.pubNetKeyIndex = HeartbeatPublication.getNetKeyIndex();
        // Each feature adds 1 << its bit to the mask, so features with bits 0 and 2 give 1 + 4 =
        // 5.
        for(HeartbeatPublication.Feature feature : HeartbeatPublication.getFeatures()) {
            this.features = this.features + (1 << feature.getBit());
        }
    }

    public ConfigurationControlGenericRequest(ConfigureNodeGetLpnPollTimeoutJob job) {
        this.initWithConfigureNodeJobBase(job);

        // Keeps only the low power node's primary element address, not the node itself.
        this.lpnAddress = job.getLowPowerNode().getPrimaryElementAddress();
    }

    /**
     * Every constructor calls this first. It writes only the three shared fields, so it never
     * overwrites a job-specific value.
     */
    private void initWithConfigureNodeJobBase(ConfigureNodeJobBase configureNodeJobBase) {
        this.devKeyIndex = configureNodeJobBase.getDevKeyIndex();
        this.netKeyIndex = configureNodeJobBase.getNetKeyIndex();
        this.dst = configureNodeJobBase.getDst();
    }

    public int getDevKeyIndex() {
        return devKeyIndex;
    }

    public int getNetKeyIndex() {
        return netKeyIndex;
    }

    public int getDst() {
        return dst;
    }

    public int getPage() {
        return page;
    }

    public int getGattProxy() {
        return gattProxy;
    }

    public int getFriend() {
        return friend;
    }

    public int getRelay() {
        return relay;
    }

    public int getCount() {
        return count;
    }

    public int getInterval() {
        return interval;
    }

    public int getIndex() {
        return index;
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * Returns false for every request that was not built from the SNB job.
     */
    public boolean getBeacon() {
        return beacon;
    }

    public int getPubDst() {
        return pubDst;
    }

    public int getPeriod() {
        return period;
    }

    public int getTtl() {
        return ttl;
    }

    public int getPubNetKeyIndex() {
        return pubNetKeyIndex;
    }

    public int getFeatures() {
        return features;
    }

    public int getSubSrc() {
        return subSrc;
    }

    public int getSubDst() {
        return subDst;
    }

    public int getLpnAddress() {
        return lpnAddress;
    }

    public int getDefaultTtl() {
        return defaultTtl;
    }
}
