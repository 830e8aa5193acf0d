/*
 * Thin facade over the key refresh native calls that forwards every argument unchanged and returns
 * the native int result. Constructing it stores the given callback in a static slot of
 * KeyRefreshCallbackNative. As a result, the most recently built instance decides which listener
 * receives every key refresh event.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class KeyRefresh {

    private KeyRefreshCallbackNative callbackNative;

    public KeyRefresh(KeyRefreshCallback callback) {
        this.callbackNative = new KeyRefreshCallbackNative(callback);
    }

    public int mesh_provisioner_key_refresh_blacklist_set(byte[] address, int num_phase, boolean reset){
        return KeyRefreshNative.mesh_provisioner_key_refresh_blacklist_set(address, num_phase, reset);
    }

    public int mesh_provisioner_key_refresh_start(int netkey_index, int[] addr_info, int num_phase) {
        return KeyRefreshNative.mesh_provisioner_key_refresh_start(netkey_index, addr_info, num_phase);
    }

    public int mesh_provisioner_key_refresh_suspend(int netkey_index){
        return KeyRefreshNative.mesh_provisioner_key_refresh_suspend(netkey_index);
    }

    public int mesh_provisioner_key_refresh_resume(int netkey_index){
        return KeyRefreshNative.mesh_provisioner_key_refresh_resume(netkey_index);
    }
}
