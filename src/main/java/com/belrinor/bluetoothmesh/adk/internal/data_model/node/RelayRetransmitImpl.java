/*
 * Keeps a node's relay retransmit count and interval as a fixed pair of boxed integers.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.node;

import com.belrinor.bluetoothmesh.adk.data_model.node.RelayRetransmit;

public class RelayRetransmitImpl implements RelayRetransmit {

    private Integer count;
    private Integer interval;

    /**
     * Leaves count and interval null, so both getters return null.
     */
    public RelayRetransmitImpl() {
    }

    public RelayRetransmitImpl(int count, int interval) {
        this.count = count;
        this.interval = interval;
    }

    @Override
    public Integer getCount() {
        return count;
    }

    @Override
    public Integer getInterval() {
        return interval;
    }
}
