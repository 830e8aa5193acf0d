/*
 * Keeps a node's network transmit count and interval as an immutable pair of boxed integers.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.node;

import com.belrinor.bluetoothmesh.adk.data_model.node.NetworkTransmit;

public class NetworkTransmitImpl implements NetworkTransmit {

    private Integer count;
    private Integer interval;

    /**
     * Leaves both values null, so both getters return null.
     */
    public NetworkTransmitImpl() {

    }

    /**
     * Boxes the primitives, so the getters never return null for objects built here.
     */
    public NetworkTransmitImpl(int count, int interval) {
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
