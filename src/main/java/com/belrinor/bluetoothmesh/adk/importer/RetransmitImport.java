/*
 * Converts the raw publish retransmission fields of an import into the stored model. Unlike the
 * network and relay imports, the count is kept as is and only the interval is scaled.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.model.RetransmitImpl;

/**
 * Publish retransmission as the raw count and interval steps of the Config Model Publication
 * message.
 */
public class RetransmitImport {
    private final int count;
    private final int intervalSteps;

    RetransmitImport(int count, int intervalSteps) {
        this.count = count;
        this.intervalSteps = intervalSteps;
    }

    /**
     * Stored as PublishImpl stores it: the count unchanged, the interval in 50 ms steps, e.g.
     * steps 3 give 200 ms.
     */
    RetransmitImpl performImport() {
        // intervalSteps 0 gives the shortest interval, 50 ms.
        return new RetransmitImpl(count, (intervalSteps + 1) * 50);
    }
}
