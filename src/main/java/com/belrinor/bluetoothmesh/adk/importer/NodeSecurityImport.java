/*
 * Collects a node's security state and converts it into a node security object. That state is a
 * blacklist flag, a security level, a secure network beacon flag, and the application and network
 * keys the node holds. Validation requires the blacklist flag, the security level and at least one
 * network key, while the beacon flag and application keys may be absent. performImport copies the
 * three values directly and converts each key entry.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.data_model.Security;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeSecurityImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NodeSecurityImport extends Validatable {

    /**
     * Boxed so an unset flag stays null and the NotNullValidator can detect it.
     */
    private Boolean blacklisted;
    private Security security;
    private Boolean secureNetworkBeacon;
    private Set<NodeAppKeyImport> appKeys = new HashSet<>();
    private Set<NodeNetKeyImport> netKeys = new HashSet<>();

    NodeSecurityImport() {

    }

    @Override
    void setValidators() {
        validators.add(new NotNullValidator(blacklisted,"NodeSecurityImport.blacklisted"));
        validators.add(new NotNullValidator(security,"NodeSecurityImport.security"));
        validators.add(new NotEmptyValidator(netKeys,"NodeSecurityImport.netKeys"));
    }

    NodeSecurityImpl performImport() {
        NodeSecurityImpl impl = new NodeSecurityImpl();
        impl.setBlacklisted(blacklisted);
        impl.setSecurity(security);
        // May be null if setSecureNetworkBeacon was never called.
        impl.setSecureNetworkBeacon(secureNetworkBeacon);
        for (NodeAppKeyImport naki : appKeys) {
            impl.getAppKeysImpl().add(naki.performImport());
        }
        for (NodeNetKeyImport nnki : netKeys) {
            impl.getNetKeysImpl().add(nnki.performImport());
        }
        return impl;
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

    /**
     * Passing null for updated throws NullPointerException when it is unboxed for the constructor;
     * adding an equal index and updated pair leaves the set unchanged.
     */
    public NodeAppKeyImport createNodeAppKey(int index, Boolean updated) {
        NodeAppKeyImport naki = new NodeAppKeyImport(index, updated);
        appKeys.add(naki);
        return naki;
    }

    /**
     * Same rules as createNodeAppKey: a null updated cannot be unboxed, and an equal entry is not
     * added twice.
     */
    public NodeNetKeyImport createNodeNetKey(int index, Boolean updated) {
        NodeNetKeyImport nnki = new NodeNetKeyImport(index, updated);
        netKeys.add(nnki);
        return nnki;
    }

    public Boolean isBlacklisted() {
        return blacklisted;
    }

    public Security getSecurity() {
        return security;
    }

    public Boolean isSecureNetworkBeacon() {
        return secureNetworkBeacon;
    }

    public Set<NodeAppKeyImport> getAppKeys() {
        return Collections.unmodifiableSet(appKeys);
    }

    public Set<NodeNetKeyImport> getNetKeys() {
        return Collections.unmodifiableSet(netKeys);
    }
}
