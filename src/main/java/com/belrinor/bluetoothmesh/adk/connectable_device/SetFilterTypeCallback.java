package com.belrinor.bluetoothmesh.adk.connectable_device;

import com.belrinor.bluetoothmesh.adk.ErrorType;

/**
 * This is the result of a filter type change. Both outcomes carry the filter type, so a caller can
 * match the reply to its request.
 */
public interface SetFilterTypeCallback {
    /**
     * Used to inform proxy that filter type has been set successfully
     * @param filterType type of filter that has been set
     */
    void success(FilterType filterType);

    /**
     * Used to inform proxy that setting filter type failed
     * @param filterType type of filter that was requested
     * @param errorType type of error
     */
    void error(FilterType filterType, ErrorType errorType);
}
