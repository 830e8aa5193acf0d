package com.belrinor.bluetoothmesh.adk_low;

/**
 * Heartbeat notification raised through ConfigurationServerCallbackNative; arguments arrive in
 * periodLog, src, dst order.
 */
public interface ConfigurationServerCallback {
    void config_server_hb_cb(int periodLog, int src, int dst);
}
