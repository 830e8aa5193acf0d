/*
 * Relays allow, deny and set results to one ProxyGattCallback held in a static field. Each relay
 * method logs the event, then calls the listener only if one has been registered.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

public class ProxyGattCallbackNative {
    /**
     * Static and shared by the whole process; each call to setProxyGattCallback replaces the
     * previous listener.
     */
    private static ProxyGattCallback proxyGattCallback;

    public static void setProxyGattCallback(ProxyGattCallback proxyGattCallback) {
        ProxyGattCallbackNative.proxyGattCallback = proxyGattCallback;
    }

    /**
     * Package-private static entry point; the log line is written even when no listener is set.
     */
    static void allow_cb(long proxy_handle, int status) {
        Log.d(Mesh.TAG, "allow_cb: gatt=" + proxy_handle + " status=" + status);
        if (isCallbackNotNull())
            proxyGattCallback.allow_cb(proxy_handle, status);
    }

    static void deny_cb(long proxy_handle, int status) {
        Log.d(Mesh.TAG, "deny_cb: gatt=" + proxy_handle + " status=" + status);
        if (isCallbackNotNull())
            proxyGattCallback.deny_cb(proxy_handle, status);
    }

    static void set_cb(long proxy_handle, int status) {
        Log.d(Mesh.TAG, "set_cb: gatt=" + proxy_handle + " status=" + status);
        if (isCallbackNotNull())
            proxyGattCallback.set_cb(proxy_handle, status);
    }

    /**
     * When no listener is registered it logs an error and returns false, so that event is not
     * delivered or kept for later.
     */
    private static boolean isCallbackNotNull() {
        if (proxyGattCallback == null) {
            Log.e(Mesh.TAG, "Missing ProxyGattCallback");
            return false;
        }
        return true;
    }
}
