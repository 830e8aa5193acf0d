/*
 * Holds the static JNI declarations that the Proxy facade calls, one per proxy GATT operation. The
 * class is package-private.
 */
package com.belrinor.bluetoothmesh.adk_low;

import com.belrinor.bluetoothmesh.adk_low.callback.ProxyConnectCallback;

class ProxyNative {

    static native void mesh_proxy_gatt_client_init() throws ApiException;

    static native void mesh_proxy_gatt_client_deinit() throws ApiException;

    static native void mesh_proxy_gatt_server_init() throws ApiException;

    /**
     * Proxy handles are long here, while the connect call below takes an int connection handle.
     */
    static native void mesh_proxy_gatt_close(long proxyHandle) throws ApiException;

    static native FilterStatusResult mesh_proxy_gatt_filter_status(long proxyHandle) throws ApiException;

    static native void mesh_proxy_gatt_set(long proxyHandle, int kind, int netKeyIndex) throws ApiException;

    static native void mesh_proxy_gatt_deny(long proxyHandle, int addr, int netKeyIndex) throws ApiException;

    static native void mesh_proxy_gatt_allow(long proxyHandle, int addr, int netKeyIndex) throws ApiException;

    /**
     * Declares no ApiException and takes the callback object directly, so results reach the caller
     * through that callback.
     */
    static native void mesh_proxy_gatt_connect(int connectionHandle, ProxyConnectCallback connectCallback);
}
