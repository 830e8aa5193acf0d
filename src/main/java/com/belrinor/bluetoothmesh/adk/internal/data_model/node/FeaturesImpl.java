/*
 * Holds four nullable feature flags for a mesh node (relay, proxy, friend, low power), each read
 * through its interface getter and written through a plain setter.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.node;

import com.belrinor.bluetoothmesh.adk.data_model.node.Features;

public class FeaturesImpl implements Features {

    /**
     * Each flag is a boxed Boolean, so it stays null until its setter runs, and the getters then
     * return null. Unboxing that into a primitive boolean throws NullPointerException.
     */
    private Boolean isRelayEnabled;
    private Boolean isProxyEnabled;
    private Boolean isFriendEnabled;
    private Boolean isLowPower;

    @Override
    public Boolean isRelayEnabled() {
        return isRelayEnabled;
    }

    public void setRelayEnabled(Boolean relayEnabled) {
        isRelayEnabled = relayEnabled;
    }

    @Override
    public Boolean isProxyEnabled() {
        return isProxyEnabled;
    }

    public void setProxyEnabled(Boolean proxyEnabled) {
        isProxyEnabled = proxyEnabled;
    }

    @Override
    public Boolean isFriendEnabled() {
        return isFriendEnabled;
    }

    public void setFriendEnabled(Boolean friendEnabled) {
        isFriendEnabled = friendEnabled;
    }

    @Override
    public Boolean isLowPower() {
        return isLowPower;
    }

    public void setLowPower(Boolean lowPower) {
        isLowPower = lowPower;
    }
}
