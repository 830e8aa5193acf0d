package com.belrinor.bluetoothmesh.adk.connectable_device;

import com.belrinor.bluetoothmesh.adk.ErrorType;

/**
 * Proxy filter status reported by the remote node, where listSize is the number of entries in its
 * filter.
 */
public interface GetFilterStatusCallback {

    /**
     * Callback filling filter status values from remote node
     *
     * @param filterType retrieved filter type
     * @param listSize size of the filter list
     */
    void success(FilterType filterType, int listSize);

    /**
     * Callback called when getting status failed
     *
     * @param errorType failure reason from <code>ErrorType</code> enum
     */
    void error(ErrorType errorType);
}
