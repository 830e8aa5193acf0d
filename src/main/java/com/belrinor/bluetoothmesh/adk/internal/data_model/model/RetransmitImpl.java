/*
 * Holds a retransmission count and interval with no setters; the package-private no-arg
 * constructor leaves both null, which the getters then return.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.Retransmit;

public class RetransmitImpl implements Retransmit {

    private Integer count;
    private Integer interval;

    RetransmitImpl() {
    }

    public RetransmitImpl(Integer count, Integer interval) {
        this();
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
