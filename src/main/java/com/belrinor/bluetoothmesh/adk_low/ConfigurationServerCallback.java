package com.belrinor.bluetoothmesh.adk_low;

/**
 * Heartbeat notification raised through ConfigurationServerCallbackNative; arguments arrive in
 * src, dst, features order, as ServerConfigurationControlAdapter reads them.
 */
public interface ConfigurationServerCallback {
    void config_server_hb_cb(int src, int dst, int features);
}
