/*
 * Reports that a single proxy filter job succeeded, or the ErrorType it failed with.
 */
package com.belrinor.bluetoothmesh.adk.internal.proxy_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyCallback;

public interface ProxyGattControlCallback extends ProxyCallback {
    void success();
    void error(ErrorType error);
}
