/*
 * Holds a node's feature states (relay, proxy, friend, low power) for import and copies them into
 * a new FeaturesImpl on performImport. It does not extend Validatable, so nothing checks the
 * flags. Any flag left unset is passed on as null.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.node.FeaturesImpl;

public class FeaturesImport {
    private Boolean relayEnabled;
    private Boolean proxyEnabled;
    private Boolean friendEnabled;
    private Boolean lowPower;

    /**
     * Package-private, so instances are created only inside the importer package.
     */
    FeaturesImport() {

    }

    FeaturesImpl performImport() {
        FeaturesImpl impl = new FeaturesImpl();
        impl.setRelayEnabled(relayEnabled);
        impl.setProxyEnabled(proxyEnabled);
        impl.setFriendEnabled(friendEnabled);
        impl.setLowPower(lowPower);

        return impl;
    }

    public void setRelayEnabled(Boolean relayEnabled) {
        this.relayEnabled = relayEnabled;
    }

    public void setProxyEnabled(Boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
    }

    public void setFriendEnabled(Boolean friendEnabled) {
        this.friendEnabled = friendEnabled;
    }

    public void setLowPower(Boolean lowPower) {
        this.lowPower = lowPower;
    }

    /**
     * The getters use the "is" prefix but return a boxed Boolean, so callers must handle null.
     */
    public Boolean isRelayEnabled() {
        return relayEnabled;
    }

    public Boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public Boolean isFriendEnabled() {
        return friendEnabled;
    }

    public Boolean isLowPower() {
        return lowPower;
    }
}
