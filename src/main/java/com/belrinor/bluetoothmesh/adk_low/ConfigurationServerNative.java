/*
 * Declares the native functions behind ConfigurationServer: a TTL read and write and a heartbeat
 * subscription write and read, the read returning a HeartbeatSubscribeResult object built by
 * native code.
 */
package com.belrinor.bluetoothmesh.adk_low;

@SuppressWarnings({"unused", "WeakerAccess"})
class ConfigurationServerNative {

    static native int mesh_configuration_server_ttl();

    static native void mesh_configuration_server_ttl_set(int ttl) throws ApiException;

    static native void mesh_configuration_server_heartbeat_subscribe_set_log(int src, int dst, int period_log) throws ApiException;

    static native HeartbeatSubscribeResult mesh_configuration_server_heartbeat_subscribe_log();
}
