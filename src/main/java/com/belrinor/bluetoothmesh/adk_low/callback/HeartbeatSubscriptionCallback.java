/*
 * Delivers heartbeat subscription source, destination, counts and hop range, or an error code.
 */
package com.belrinor.bluetoothmesh.adk_low.callback;

public interface HeartbeatSubscriptionCallback {
    void success(int source, int destination, int countLog, int periodLog, int hopMin, int hopMax);

    void failure(int errorCode);
}
