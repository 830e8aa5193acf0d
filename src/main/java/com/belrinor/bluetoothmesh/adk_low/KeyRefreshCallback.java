/*
 * Receives key refresh events relayed by KeyRefreshCallbackNative, each tagged with netkey_index.
 */
package com.belrinor.bluetoothmesh.adk_low;

public interface KeyRefreshCallback {

    void key_refresh_update(int netkey_index, int phase);

    void key_refresh_node_update(int netkey_index, byte[] addr, int idx, boolean success);

    void key_refresh_completed(int netkey_index, int success);

}
