/*
 * Node settings view; only the config-complete flag has a setter, and every other member is
 * read-only.
 */
package com.belrinor.bluetoothmesh.adk.data_model.node;

public interface NodeSettings {
    Integer getDefaultTTL();

    void setConfigComplete(boolean val);

    boolean isConfigComplete();

    Features getFeatures();

    RelayRetransmit getRelayRetransmit();

    NetworkTransmit getNetworkTransmit();
}
