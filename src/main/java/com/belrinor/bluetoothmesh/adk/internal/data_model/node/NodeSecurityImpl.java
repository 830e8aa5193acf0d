/*
 * Stores a node's security state: a nullable blacklist flag, a security level, a secure network
 * beacon flag, and the sets of node app keys and node net keys.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.node;

import com.belrinor.bluetoothmesh.adk.data_model.Security;
import com.belrinor.bluetoothmesh.adk.data_model.node.NodeAppKey;
import com.belrinor.bluetoothmesh.adk.data_model.node.NodeNetKey;
import com.belrinor.bluetoothmesh.adk.data_model.node.NodeSecurity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NodeSecurityImpl implements NodeSecurity {

    /**
     * Null until setBlacklisted runs. isBlacklisted then returns null.
     */
    private Boolean blacklisted;
    private Security security;
    /**
     * Starts as false, unlike blacklisted and security, which start null.
     */
    private Boolean secureNetworkBeacon = false;
    private Set<NodeAppKeyImpl> appKeys = new HashSet<>();
    private Set<NodeNetKeyImpl> netKeys = new HashSet<>();

    @Override
    public Boolean isBlacklisted() {
        return blacklisted;
    }

    @Override
    public Security getSecurity() {
        return security;
    }

    @Override
    public Boolean isSecureNetworkBeacon() {
        return secureNetworkBeacon;
    }

    /**
     * Read-only live view for interface callers. Changes made through getAppKeysImpl show through
     * it.
     */
    @Override
    public Set<NodeAppKey> getAppKeys() {
        return Collections.unmodifiableSet(appKeys);
    }

    /**
     * The live mutable set. Adding or removing keys here changes what getAppKeys reports.
     */
    public Set<NodeAppKeyImpl> getAppKeysImpl() {
        return appKeys;
    }

    @Override
    public Set<NodeNetKey> getNetKeys() {
        return Collections.unmodifiableSet(netKeys);
    }

    /**
     * Live mutable set behind getNetKeys. Edits here are visible through that read-only view.
     */
    public Set<NodeNetKeyImpl> getNetKeysImpl() {
        return netKeys;
    }

    public void setBlacklisted(Boolean blacklisted) {
        this.blacklisted = blacklisted;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }

    public void setSecureNetworkBeacon(Boolean secureNetworkBeacon) {
        this.secureNetworkBeacon = secureNetworkBeacon;
    }
}
