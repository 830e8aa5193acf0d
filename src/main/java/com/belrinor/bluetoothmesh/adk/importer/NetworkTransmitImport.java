/*
 * Converts the raw network transmit fields of an import into the stored model. The counts are
 * offset by one and the steps become milliseconds.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NetworkTransmitImpl;

/**
 * Network transmit as the raw count and interval steps of the configuration message.
 */
public class NetworkTransmitImport {
    private final int count;
    private final int steps;

    NetworkTransmitImport(int count, int steps) {
        this.count = count;
        this.steps = steps;
    }

    /**
     * Stored as the configuration jobs store it: count + 1 transmissions, every (steps + 1) * 10
     * ms.
     */
    NetworkTransmitImpl performImport() {
        // For example, count 2 and steps 4 give 3 transmissions every 50 ms.
        return new NetworkTransmitImpl(count + 1, (steps + 1) * 10);
    }
}
