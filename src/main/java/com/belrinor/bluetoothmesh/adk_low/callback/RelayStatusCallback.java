/*
 * Delivers relay value, retransmit count and interval steps, or an error code.
 */
package com.belrinor.bluetoothmesh.adk_low.callback;

public interface RelayStatusCallback {
    void success(int value, int count, int intervalSteps);

    void failure(int errorCode);
}
