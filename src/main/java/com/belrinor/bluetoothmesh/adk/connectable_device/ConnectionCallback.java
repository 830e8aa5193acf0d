package com.belrinor.bluetoothmesh.adk.connectable_device;

import com.belrinor.bluetoothmesh.adk.ErrorType;

/**
 * Outcome of connecting to a proxy node.
 */
public interface ConnectionCallback {

    /**
     * Callback called when successfully connected to node
     *
     * @param connectableDevice connected device
     */
    void success(ConnectableDevice connectableDevice);

    /**
     * Callback called when connecting to node failed
     *
     * @param connectableDevice device of failed connection
     * @param errorType failure reason from <code>ErrorType</code> enum
     */
    void error(ConnectableDevice connectableDevice, ErrorType errorType);

}
