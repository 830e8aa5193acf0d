/*
 * Delivers an index with its identity value, or an error code.
 */
package com.belrinor.bluetoothmesh.adk_low.callback;

public interface IdentityStatusCallback {
    void success(int index, int value);

    void failure(int errorCode);
}
