/*
 * Static native entry points. They are package-private, so only classes in this package can call
 * them. Each call takes the local element index first. The get and set calls also name the server
 * address and the AppKey index used to send. set_action passes every field of one schedule entry
 * as a separate int, in the order shown.
 */
package com.belrinor.bluetoothmesh.adk_low;

/**
 * Native declarations behind SchedulerClient; each call throws ApiException when the stack rejects
 * the request.
 */
public class SchedulerNative {
    static native void mesh_scheduler_client_init(int elem_index) throws ApiException;

    static native void mesh_scheduler_client_deinit(int elem_index) throws ApiException;

    static native void mesh_scheduler_client_get(int elem_index, int server_address, int appkey_index) throws ApiException;

    static native void mesh_scheduler_client_get_action(int elem_index, int server_address, int appkey_index, int index) throws ApiException;

    static native void mesh_scheduler_client_set_action(
            int elem_index,
            int server_address,
            int appkey_index,
            int unacknowledged,
            int index,
            int year,
            int month,
            int day,
            int hour,
            int minute,
            int second,
            int day_of_week,
            int action,
            int transition_time,
            int scene_number
    ) throws ApiException;
}
