/*
 * AppKey request outcome: key index with unicast address, or error code.
 */
package com.belrinor.bluetoothmesh.adk_low.callback;

public interface AppKeyCallback {
    void success(int keyIndex, int unicastAddress);

    void failure(int errorCode);
}
