/*
 * Delivers a long proxy handle and a connectable flag, or an error code.
 */
package com.belrinor.bluetoothmesh.adk_low.callback;

public interface ProxyConnectCallback {
    void success(long proxyHandler, boolean connectable);

    void failure(int errorCode);
}
