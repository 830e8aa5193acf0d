/*
 * Gives applications instance methods for the time client: init and deinit per element, plus get
 * and set requests for time, time zone, TAI-UTC delta and time role, each addressed to a server
 * with an AppKey index. Each request method logs its arguments and then calls the TimeNative
 * method of the same name with the same arguments in the same order, letting any ApiException
 * propagate. The callback is held not by the instance but in TimeCallbackNative's static field, so
 * every TimeClient shares one callback.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

public class TimeClient {

    /**
     * Package-private, so only code in this package creates instances; constructing a second
     * TimeClient replaces the callback seen by the first.
     */
    TimeClient(TimeCallback callback) {
        setCallback(callback);
    }

    /**
     * Returns whatever callback was last set through any TimeClient or directly on
     * TimeCallbackNative, not necessarily the one passed to this instance.
     */
    public TimeCallback getCallback() {
        return TimeCallbackNative.getCallback();
    }

    public void setCallback(TimeCallback callback) {
        TimeCallbackNative.setCallback(callback);
    }

    /**
     * The log line is written before the native call, so it appears even when the call then throws
     * ApiException.
     */
    public void mesh_time_client_init(int element) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_init");
        TimeNative.mesh_time_client_init(element);
    }

    public void mesh_time_client_deinit(int element) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_deinit");
        TimeNative.mesh_time_client_deinit(element);
    }

    /**
     * Returns nothing; apart from a thrown ApiException, the call gives its caller no data.
     */
    public void mesh_time_client_get_time(int element, int server_address, int appkey_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_get_time" + "element=" + element + "server_address=" + server_address + "appkey_index=" + appkey_index);
        TimeNative.mesh_time_client_get_time(element, server_address, appkey_index);
    }

    /**
     * Arguments go to TimeNative by position, and all but tai_seconds are int, so swapping two int
     * arguments here or in TimeNative still compiles; tai_seconds is a long, so it can carry
     * values beyond the int range.
     */
    public void mesh_time_client_set_time(int element, int server_address, int appkey_index,
                                          long tai_seconds, int subsecond, int uncertainty,
                                          int time_authority, int tai_utc_delta, int time_zone_offset) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_set_time" + "element=" + element + "server_address=" + server_address + "appkey_index=" + appkey_index + "tai_seconds=" + tai_seconds + "subsecond=" + subsecond + "uncertainty=" + uncertainty + "time_authority=" + time_authority + "tai_utc_delta=" + tai_utc_delta + "time_zone_offset=" + time_zone_offset);
        TimeNative.mesh_time_client_set_time(element, server_address, appkey_index, tai_seconds, subsecond, uncertainty, time_authority, tai_utc_delta, time_zone_offset);
    }

    public void mesh_time_client_get_time_zone(int element, int server_address, int appkey_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_get_time_zone" + "element=" + element + "server_address=" + server_address + "appkey_index=" + appkey_index);
        TimeNative.mesh_time_client_get_time_zone(element, server_address, appkey_index);
    }

    /**
     * tai_of_zone_change is a long like tai_seconds above, while the new offset is an int.
     */
    public void mesh_time_client_set_time_zone(int element, int server_address, int appkey_index,
                                               int time_zone_offset_new, long tai_of_zone_change) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_set_time_zone" + "element=" + element + "server_address=" + server_address + "appkey_index=" + appkey_index + "time_zone_offset_new=" + time_zone_offset_new + "tai_of_zone_change=" + tai_of_zone_change);
        TimeNative.mesh_time_client_set_time_zone(element, server_address, appkey_index, time_zone_offset_new, tai_of_zone_change);
    }

    public void mesh_time_client_get_tai_utc_delta(int element, int server_address, int appkey_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_get_tai_utc_delta" + "element=" + element + "server_address=" + server_address + "appkey_index=" + appkey_index);
        TimeNative.mesh_time_client_get_tai_utc_delta(element, server_address, appkey_index);
    }

    public void mesh_time_client_set_tai_utc_delta(int element, int server_address, int appkey_index,
                                                   int tai_utc_delta_new, long tai_of_delta_change) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_set_tai_utc_delta" + "element=" + element + "server_address=" + server_address + "appkey_index=" + appkey_index + "tai_utc_delta_new=" + tai_utc_delta_new + "tai_of_delta_change=" + tai_of_delta_change);
        TimeNative.mesh_time_client_set_tai_utc_delta(element, server_address, appkey_index, tai_utc_delta_new, tai_of_delta_change);
    }

    public void mesh_time_client_get_time_role(int element, int server_address, int appkey_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_get_time_role" + "element=" + element + "server_address=" + server_address + "appkey_index=" + appkey_index);
        TimeNative.mesh_time_client_get_time_role(element, server_address, appkey_index);
    }

    public void mesh_time_client_set_time_role(int element, int server_address, int appkey_index,
                                               int time_role) throws ApiException {
        Log.d(Mesh.TAG, "mesh_time_client_set_time_role" + "element=" + element + "server_address=" + server_address + "appkey_index=" + appkey_index + "time_role=" + time_role);
        TimeNative.mesh_time_client_set_time_role(element, server_address, appkey_index, time_role);
    }
}
