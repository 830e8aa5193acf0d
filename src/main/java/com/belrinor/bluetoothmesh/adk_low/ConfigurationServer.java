/*
 * Wraps the local configuration server's native calls, logging each one under Mesh.TAG and
 * forwarding its arguments unchanged. Building an instance installs the heartbeat callback in
 * ConfigurationServerCallbackNative, through which native code reports.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ConfigurationServer {
    // Kept only to tie the bridge to this object; the callback itself sits in a static field of
    // ConfigurationServerCallbackNative, so a later instance replaces it.
    @SuppressWarnings("FieldCanBeLocal")
    private final ConfigurationServerCallbackNative callbackNative;

    ConfigurationServer(ConfigurationServerCallback config_server_callbacks) {
        callbackNative = new ConfigurationServerCallbackNative(config_server_callbacks);
    }

    // Logs after the native call so the returned TTL shows in the log; the setters log before
    // calling.
    public int mesh_configuration_server_ttl() {
        int response = ConfigurationServerNative.mesh_configuration_server_ttl();
        Log.d(Mesh.TAG, "mesh_configuration_server_ttl response=" + response);
        return response;
    }

    public void mesh_configuration_server_ttl_set(int ttl) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_server_ttl_set ttl=" + ttl);
        ConfigurationServerNative.mesh_configuration_server_ttl_set(ttl);
    }

    public void mesh_configuration_server_heartbeat_subscribe_set_log(int src, int dst, int period_log) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_server_heartbeat_subscribe_set_log src=" + src + " dst=" + dst + " period_log=" + period_log);
        ConfigurationServerNative.mesh_configuration_server_heartbeat_subscribe_set_log(src, dst, period_log);
    }

    // The result object comes straight from native code and is not logged.
    public HeartbeatSubscribeResult mesh_configuration_server_heartbeat_subscribe_log() {
        Log.d(Mesh.TAG, "mesh_configuration_server_heartbeat_subscribe_log");
        return ConfigurationServerNative.mesh_configuration_server_heartbeat_subscribe_log();
    }
}
