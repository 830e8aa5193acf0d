/*
 * Bound AppKey indices arrive as an int array; failure carries only an integer error code.
 */
package com.belrinor.bluetoothmesh.adk_low.callback;

/**
 * Exactly one of success or failure is expected per request.
 * success carries the indices of the AppKeys bound to the model, as FunctionalityBinderAdapter
 * reads them.
 */
public interface ModelBoundCallback {
    void success(int[] indicesOfBoundApplicationKeys);

    void failure(int errorCode);
}
