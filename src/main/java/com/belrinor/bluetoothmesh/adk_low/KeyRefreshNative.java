/*
 * JNI declarations backing KeyRefresh. Each returns an int status, and addresses are taken either
 * as bytes or as ints.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class KeyRefreshNative {
    static native int mesh_provisioner_key_refresh_blacklist_set(byte[] addr, int count, boolean suspended);
    static native int mesh_provisioner_key_refresh_start(int netkey_index, int[] addresses, int count);
    static native int mesh_provisioner_key_refresh_suspend(int netkey_idx);
    static native int mesh_provisioner_key_refresh_resume(int netkey_idx);
}
