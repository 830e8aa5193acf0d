package com.belrinor.bluetoothmesh.adk.configuration_control;

/**
 * Heartbeat subscription state reported by a remote node, as opposed to
 * ServerHeartbeatSubscription for the local one.
 */
public interface HeartbeatSubscription {

    /**
     * Source address controlled by local device - needs to be provisioned in local network
     *
     * @return source address
     */
    int getSourceAddress();

    /**
     * Destination address controlled by the other device
     *
     * @return destination address
     */
    int getDestinationAddress();

    /**
     * Period log as passed to <code>setHeartbeatSubscription</code>
     *
     * @return period log
     */
    int getPeriodLogarithm();

    /**
     * Minimum hops of all heartbeats received by the subscription
     *
     * @return min hops
     */
    int getHopMinimum();

    /**
     * Maximum hops of all heartbeats received by the subscription
     *
     * @return max hops
     */
    int getHopMaximum();

    /**
     * Count log set by the destination configuration server
     *
     * @return count log
     */
    int getCountLogarithm();
}
