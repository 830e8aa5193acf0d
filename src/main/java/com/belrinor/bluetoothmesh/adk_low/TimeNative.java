/*
 * Declares the JNI functions behind TimeClient: per-element client init and deinit, plus get and
 * set requests for time, time zone, TAI-UTC delta and time role, each taking the local element,
 * the server address and an AppKey index first.
 */
package com.belrinor.bluetoothmesh.adk_low;

/**
 * The class is public but its methods are package-private, so only code in this package can call
 * them, and each one declares ApiException.
 */
public class TimeNative {
    static native void mesh_time_client_init(int element) throws ApiException;

    static native void mesh_time_client_deinit(int element) throws ApiException;

    static native void mesh_time_client_get_time(
            int element,
            int server_address,
            int appkey_index
    ) throws ApiException;

    /**
     * The TAI time values, tai_seconds here and the change times below, are the only long
     * parameters; every other value is an int.
     */
    static native void mesh_time_client_set_time(
            int element,
            int server_address,
            int appkey_index,
            long tai_seconds,
            int subsecond,
            int uncertainty,
            int time_authority,
            int tai_utc_delta,
            int time_zone_offset
    ) throws ApiException;

    static native void mesh_time_client_get_time_zone(
            int element,
            int server_address,
            int appkey_index
    ) throws ApiException;

    static native void mesh_time_client_set_time_zone(
            int element,
            int server_address,
            int appkey_index,
            int time_zone_offset_new,
            long tai_of_zone_change
    ) throws ApiException;

    static native void mesh_time_client_get_tai_utc_delta(
            int element,
            int server_address,
            int appkey_index
    ) throws ApiException;

    static native void mesh_time_client_set_tai_utc_delta(
            int element,
            int server_address,
            int appkey_index,
            int tai_utc_delta_new,
            long tai_of_delta_change
    ) throws ApiException;

    static native void mesh_time_client_get_time_role(
            int element,
            int server_address,
            int appkey_index
    ) throws ApiException;

    static native void mesh_time_client_set_time_role(
            int element,
            int server_address,
            int appkey_index,
            int time_role
    ) throws ApiException;
}
