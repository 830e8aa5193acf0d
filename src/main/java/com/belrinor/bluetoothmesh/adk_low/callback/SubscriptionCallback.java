/*
 * Delivers the subscription list as raw bytes, or an error code.
 */
package com.belrinor.bluetoothmesh.adk_low.callback;

public interface SubscriptionCallback {
    void success(byte[] subscriptionList);

    void failure(int errorCode);
}
