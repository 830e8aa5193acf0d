package com.belrinor.bluetoothmesh.adk.configuration_control;

/**
 * Heartbeat subscription state of the local device, including timing and counters that the remote
 * view lacks.
 */
public interface ServerHeartbeatSubscription {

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
     * Returns the time set on subscription object
     *
     * @return start timestamp
     */
    long getStartTimestamp();

    /**
     * Remaining time on subscription
     *
     * @return remaining log
     */
    int getRemainingLogarithm();

    /**
     * Period log of the subscription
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
     * Amount of heartbeats received by the subscription
     *
     * @return count
     */
    int getCount();
}
