package com.belrinor.bluetoothmesh.adk_low.callback;

/**
 * Exactly one of success or failure is expected per request.
 */
public interface ModelBindedCallback {
    void success(int[] modelIds);

    void failure(int errorCode);
}
