/*
 * Holds the network index and match result reported for a connectable device: setters fill it in,
 * and the ConnectableDeviceMatchResult getters read it.
 */
package com.belrinor.bluetoothmesh.adk.internal.connectable_device;

import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceMatchResult;

public class ConnectableDeviceMatchResultImpl implements ConnectableDeviceMatchResult {
    /**
     * The index stays 0 until setNetworkIndex is called.
     */
    private int networkIndex;
    private MatchResult matchResult;

    public void setNetworkIndex(int networkIndex) {
        this.networkIndex = networkIndex;
    }

    /**
     * Codes 0, 1 and 2 map to NO_MATCH, NETWORK_MATCH and IDENTITY_MATCH. Any other code leaves
     * matchResult unchanged, so it stays null if it was never set.
     */
    public void setMatchResult(int code) {
        switch (code) {
            case 0:
                matchResult = MatchResult.NO_MATCH;
                break;
            case 1:
                matchResult = MatchResult.NETWORK_MATCH;
                break;
            case 2:
                matchResult = MatchResult.IDENTITY_MATCH;
                break;
        }
    }

    @Override
    public int getNetworkIndex() {
        return networkIndex;
    }

    @Override
    public MatchResult getMatchResult() {
        return matchResult;
    }
}
