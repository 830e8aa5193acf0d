package com.belrinor.bluetoothmesh.adk.configuration_control;

/**
 * Receives heartbeats for the subscription set through
 * ServerConfigurationControl.setHeartbeatSubscription; clearing that subscription passes a null
 * handler.
 */
public interface HeartbeatHandler {

    /**
     * Called when heartbeat message is received
     *
     * @param srcAddress source address
     * @param dstAddress  destination address
     * @param hopCount  number of hops the heartbeat message has travelled for the time that it was received
     */
    void receive(int srcAddress, int dstAddress, int hopCount);
}
