package com.belrinor.bluetoothmesh.adk.connectable_device;

import com.belrinor.bluetoothmesh.adk.ErrorType;

/**
 * Outcome of a proxy operation that carries no result data.
 */
public interface ProxyCallback {

    /**
     * Callback called when proxy operation succeeded
     */
    void success();


    /**
     * Callback called when proxy operation failed
     *
     * @param errorType failure reason from <code>ErrorType</code> enum
     */
    void error(ErrorType errorType);

}
