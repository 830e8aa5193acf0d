/*
 * A thin public facade over ProxyNative for proxy GATT work: client and server init, connecting,
 * allow and deny lists, filter setup, filter status, and close. Each method writes a debug line
 * under Mesh.TAG, then forwards its arguments unchanged to the native method of the same name. A
 * connection is identified by an int handle, while the later calls take a long proxy handle.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import com.belrinor.bluetoothmesh.adk_low.callback.ProxyConnectCallback;

public class Proxy {

    /**
     * Package-private, so only code in this package creates Proxy instances; the class keeps no
     * state of its own.
     */
    Proxy() {
    }

    public void mesh_proxy_gatt_client_init() throws ApiException {
        Log.d(Mesh.TAG, "mesh_proxy_gatt_client_init");
        ProxyNative.mesh_proxy_gatt_client_init();
    }

    public void mesh_proxy_gatt_client_deinit() throws ApiException {
        Log.d(Mesh.TAG, "mesh_proxy_gatt_client_deinit");
        ProxyNative.mesh_proxy_gatt_client_deinit();
    }

    public void mesh_proxy_gatt_server_init() throws ApiException {
        Log.d(Mesh.TAG, "mesh_proxy_gatt_server_init");
        ProxyNative.mesh_proxy_gatt_server_init();
    }

    /**
     * The only method here that does not declare ApiException. The ProxyConnectCallback goes
     * straight to native code, and nothing in Java holds it.
     */
    public void mesh_proxy_gatt_connect(int connectionHandle, ProxyConnectCallback proxyConnectCallback) {
        Log.d(Mesh.TAG, "mesh_proxy_gatt_connect handle=" + connectionHandle);
        ProxyNative.mesh_proxy_gatt_connect(connectionHandle, proxyConnectCallback);
    }

    /**
     * Allow, deny and set report completion through ProxyGattCallback, which
     * ProxyGattCallbackNative forwards for the same proxy handle.
     */
    public void mesh_proxy_gatt_allow(long proxyHandle, int addr, int netKeyIndex) throws ApiException {
        Log.d(Mesh.TAG, "mesh_proxy_gatt_allow proxy_handle=" + proxyHandle + " addr=" + addr + " net_key_index=" + netKeyIndex);
        ProxyNative.mesh_proxy_gatt_allow(proxyHandle, addr, netKeyIndex);
    }

    public void mesh_proxy_gatt_deny(long proxyHandle, int addr, int netKeyIndex) throws ApiException {
        Log.d(Mesh.TAG, "mesh_proxy_gatt_deny proxy_handle=" + proxyHandle + " addr=" + addr + " net_key_index=" + netKeyIndex);
        ProxyNative.mesh_proxy_gatt_deny(proxyHandle, addr, netKeyIndex);
    }

    public void mesh_proxy_gatt_set(long proxyHandle, int kind, int netKeyIndex) throws ApiException {
        Log.d(Mesh.TAG, "mesh_proxy_gatt_set proxy_handle=" + proxyHandle + " kind=" + kind + " net_key_index=" + netKeyIndex);
        ProxyNative.mesh_proxy_gatt_set(proxyHandle, kind, netKeyIndex);
    }

    /**
     * Returns the FilterStatusResult object exactly as native code builds it, with no null check
     * or copy.
     */
    public FilterStatusResult mesh_proxy_gatt_filter_status(long proxyHandle) throws ApiException {
        Log.d(Mesh.TAG, "mesh_proxy_gatt_filter_status proxy_handle=" + proxyHandle);
        return ProxyNative.mesh_proxy_gatt_filter_status(proxyHandle);
    }

    public void mesh_proxy_gatt_close(long proxyHandle) throws ApiException {
        Log.d(Mesh.TAG, "mesh_proxy_gatt_close proxy_handle=" + proxyHandle);
        ProxyNative.mesh_proxy_gatt_close(proxyHandle);
    }
}
