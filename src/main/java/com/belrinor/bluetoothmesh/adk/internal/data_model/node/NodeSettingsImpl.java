/*
 * Holds a node's configuration state: a config-complete flag, a default TTL, and optional
 * features, network transmit and relay retransmit objects. The relay, proxy and friend setters
 * create the features object on first use, so callers can set one flag without building
 * FeaturesImpl themselves.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.node;

import com.belrinor.bluetoothmesh.adk.data_model.node.NodeSettings;

public class NodeSettingsImpl implements NodeSettings {

    /**
     * Defaults to false and to a TTL of 5 until a setter changes them.
     */
    private boolean configComplete = false;
    private Integer defaultTTL = 5;

    /**
     * All three stay null until set. getFeatures returns null until setFeatures or one of the flag
     * setters runs.
     */
    private FeaturesImpl features;
    private NetworkTransmitImpl networkTransmit;
    private RelayRetransmitImpl relayRetransmit;

    @Override
    public boolean isConfigComplete() {
        return configComplete;
    }

    @Override
    public void setConfigComplete(boolean configComplete) {
        this.configComplete = configComplete;
    }

    @Override
    public Integer getDefaultTTL() {
        return defaultTTL;
    }

    public void setDefaultTTL(Integer defaultTTL) {
        this.defaultTTL = defaultTTL;
    }

    @Override
    public FeaturesImpl getFeatures() {
        return features;
    }

    public void setFeatures(FeaturesImpl features) {
        this.features = features;
    }

    @Override
    public NetworkTransmitImpl getNetworkTransmit() {
        return networkTransmit;
    }

    public void setNetworkTransmit(NetworkTransmitImpl networkTransmit) {
        this.networkTransmit = networkTransmit;
    }

    @Override
    public RelayRetransmitImpl getRelayRetransmit() {
        return relayRetransmit;
    }

    public void setRelayRetransmit(RelayRetransmitImpl relayRetransmit) {
        this.relayRetransmit = relayRetransmit;
    }

    /**
     * Creates FeaturesImpl lazily and reuses it on later calls. A new object's other flags stay
     * null, so after only this call isProxyEnabled returns null rather than false.
     */
    public void setRelayEnabled(boolean relayEnabled){
        if(features == null){
            features = new FeaturesImpl();
        }

        features.setRelayEnabled(relayEnabled);
    }

    /**
     * Same lazy creation as setRelayEnabled. No equivalent exists here for the low power flag,
     * which needs getFeatures and FeaturesImpl directly.
     */
    public void setProxyEnabled(boolean proxyEnabled){

        if(features == null){
            features = new FeaturesImpl();
        }

        features.setProxyEnabled(proxyEnabled);
    }

    public void setFriendEnabled(boolean friendEnabled){
        if(features == null){
            features = new FeaturesImpl();
        }

        features.setFriendEnabled(friendEnabled);
    }
}
