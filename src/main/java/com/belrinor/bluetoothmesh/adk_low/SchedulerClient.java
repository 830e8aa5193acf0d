/*
 * Public API for the scheduler client model, addressed by element index rather than a Model
 * object. Its constructor registers the callback in the static SchedulerCallbackNative field,
 * replacing any earlier one. Each request method logs its arguments under Mesh.TAG and forwards
 * them unchanged to SchedulerNative. Replies come back through SchedulerCallback.message.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

public class SchedulerClient {
    /**
     * Package-private; unlike SceneClient, it offers no getter or setter, so changing the listener
     * means building another instance.
     */
    SchedulerClient(SchedulerCallback callback) {
        SchedulerCallbackNative.setCallback(callback);
    }

    public void mesh_scheduler_client_get(int elem_index, int server_address, int appkey_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scheduler_client_get:elem_index=" + elem_index + ",server_address=" + server_address + ",appkey_index=" + appkey_index);
        SchedulerNative.mesh_scheduler_client_get(elem_index, server_address, appkey_index);
    }

    /**
     * The index argument selects a single action entry, while mesh_scheduler_client_get takes no
     * index.
     */
    public void mesh_scheduler_client_get_action(int elem_index, int server_address, int appkey_index, int index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scheduler_client_get_action:elem_index=" + elem_index + ",server_address=" + server_address + ",appkey_index=" + appkey_index + "index=" + index);
        SchedulerNative.mesh_scheduler_client_get_action(elem_index, server_address, appkey_index, index);
    }

    /**
     * The fifteen ints go to native code in the same order they are declared; nothing here checks
     * date, time or action ranges.
     */
    public void mesh_scheduler_client_set_action(int elem_index, int server_address, int appkey_index, int unacknowledged, int index, int year, int month, int day, int hour, int minute, int second, int day_of_week, int action, int transition_time, int scene_number) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scheduler_client_set_action:elem_index=" + elem_index
                + ",server_address=" + server_address
                + ",appkey_index=" + appkey_index
                + ",unacknowledged" + unacknowledged
                + ",index=" + index
                + ",year=" + year
                + ",month=" + month
                + ",day=" + day
                + ",hour=" + hour
                + ",minute=" + minute
                + ",second=" + second
                + ",day_of_week=" + day_of_week
                + ",action=" + action
                + ",transition_time=" + transition_time
                + ",scene_number=" + scene_number);
        SchedulerNative.mesh_scheduler_client_set_action(elem_index, server_address, appkey_index, unacknowledged, index, year, month, day, hour, minute, second, day_of_week, action, transition_time, scene_number);
    }


    /**
     * The element index here should match the one later passed to get, get_action and set_action;
     * this class does not keep or check it.
     */
    public void mesh_scheduler_client_init(int elem_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scheduler_client_init:elem_index=" + elem_index);
        SchedulerNative.mesh_scheduler_client_init(elem_index);
    }

    public void mesh_scheduler_client_deinit(int elem_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_scheduler_client_deinit:elem_index=" + elem_index);
        SchedulerNative.mesh_scheduler_client_deinit(elem_index);
    }
}
