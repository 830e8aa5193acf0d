package com.belrinor.bluetoothmesh.adk_low;

/**
 * Receives the status of allow, deny and set operations, keyed by proxy handle.
 */
public interface ProxyGattCallback {
    void allow_cb(long proxy_handle, int status);

    void deny_cb(long proxy_handle, int status);

    void set_cb(long proxy_handle, int status);
}
