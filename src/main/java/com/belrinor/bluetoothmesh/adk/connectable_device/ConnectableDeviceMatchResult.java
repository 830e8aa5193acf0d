package com.belrinor.bluetoothmesh.adk.connectable_device;

/**
 * Result of matching an advertising device against a network, together with the network's index.
 */
public interface ConnectableDeviceMatchResult {

    enum MatchResult {
        /**
         * Defines that device's identity inside network is unknown
         */
        NO_MATCH,

        /**
         * Defines that device's uuid is inside network
         */
        NETWORK_MATCH,

        /**
         * Defines that device's identity is known inside network
         */
        IDENTITY_MATCH
    }

    /**
     * Returns match result value from the enum, when device's identity matches the network
     *
     * @return match result value
     */
    MatchResult getMatchResult();

    /**
     * Returns index of the network which has the device's uuid in its records
     *
     * @return network index
     */
    int getNetworkIndex();

}
