/*
 * Delivers the publication settings as one PublishParameters object, or an error code.
 */
package com.belrinor.bluetoothmesh.adk_low.callback;

import com.belrinor.bluetoothmesh.adk_low.PublishParameters;

public interface PublishCallback {
    void success(PublishParameters parameters);

    void failure(int errorCode);
}
