package com.belrinor.bluetoothmesh.adk.internal.proxy_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;

/**
 * Result of a single proxy filter set job.
 */
public interface ProxyGattControlCallback {
    void success();
    void error(ErrorType error);
}
