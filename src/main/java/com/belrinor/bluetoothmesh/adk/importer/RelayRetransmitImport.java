/*
 * Converts the raw relay retransmit fields of an import into the stored model, using the same
 * arithmetic as the network transmit import.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.node.RelayRetransmitImpl;

/**
 * Relay retransmit as the raw count and interval steps of the configuration message.
 */
public class RelayRetransmitImport {
    private final int count;
    private final int steps;

    RelayRetransmitImport(int count, int steps) {
        this.count = count;
        this.steps = steps;
    }

    /**
     * Stored as the configuration jobs store it: count + 1 transmissions, every (steps + 1) * 10
     * ms.
     */
    RelayRetransmitImpl performImport() {
        // For example, count 0 and steps 1 give 1 transmission every 20 ms.
        return new RelayRetransmitImpl(count + 1, (steps + 1) * 10);
    }
}
