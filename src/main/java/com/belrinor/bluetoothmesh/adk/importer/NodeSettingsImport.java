/*
 * Collects a node's configuration state and converts it into a node settings object. That state is
 * a config-complete flag, a default TTL, and optional features, network transmit and relay
 * retransmit parts. Only the config-complete flag is required. performImport converts each
 * optional part only when its create method was called.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeSettingsImpl;

public class NodeSettingsImport extends Validatable {

    /**
     * Boxed so an unset value stays null and fails the validator; setConfigComplete takes a
     * primitive, so once set it can never return to null.
     */
    private Boolean configComplete;
    /**
     * Passed through unchecked and may remain null.
     */
    private Integer defaultTTL;
    private FeaturesImport features;
    private NetworkTransmitImport networkTransmit;
    private RelayRetransmitImport relayRetransmit;

    @Override
    void setValidators() {
        validators.add(new NotNullValidator(configComplete, "Config complete in node settings"));
    }

    NodeSettingsImport() {

    }

    public FeaturesImport createFeatures() {
        return features = new FeaturesImport();
    }

    /**
     * Each create call replaces the previous object; count and steps go straight to the new one.
     */
    public NetworkTransmitImport createNetworkTransmit(int count, int steps) {
        return networkTransmit = new NetworkTransmitImport(count, steps);
    }

    public RelayRetransmitImport createRelayRetransmit(int count, int steps) {
        return relayRetransmit = new RelayRetransmitImport(count, steps);
    }

    public void setConfigComplete(boolean configComplete) {
        this.configComplete = configComplete;
    }

    public void setDefaultTTL(Integer defaultTTL) {
        this.defaultTTL = defaultTTL;
    }

    public Boolean isConfigComplete() {
        return configComplete;
    }

    public Integer getDefaultTTL() {
        return defaultTTL;
    }

    public FeaturesImport getFeatures() {
        return features;
    }

    public NetworkTransmitImport getNetworkTransmit() {
        return networkTransmit;
    }

    public RelayRetransmitImport getRelayRetransmit() {
        return relayRetransmit;
    }

    NodeSettingsImpl performImport() {
        NodeSettingsImpl impl = new NodeSettingsImpl();
        impl.setConfigComplete(configComplete);
        // A null TTL is handed over as is.
        impl.setDefaultTTL(defaultTTL);
        // Parts never created stay unset on the settings object.
        if (features != null) {
            impl.setFeatures(features.performImport());
        }
        if (networkTransmit != null) {
            impl.setNetworkTransmit(networkTransmit.performImport());
        }
        if (relayRetransmit != null) {
            impl.setRelayRetransmit(relayRetransmit.performImport());
        }
        return impl;
    }
}
