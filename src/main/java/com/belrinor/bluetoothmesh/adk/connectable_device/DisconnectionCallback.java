package com.belrinor.bluetoothmesh.adk.connectable_device;

import com.belrinor.bluetoothmesh.adk.ErrorType;

/**
 * Outcome of disconnecting from a proxy node.
 */
public interface DisconnectionCallback {

    /**
     * Callback called when successfully disconnected from the node
     *
     * @param connectableDevice disconnected device
     */
    void success(ConnectableDevice connectableDevice);

    /**
     * Callback called when disconnecting from the node failed
     *
     * @param connectableDevice device of failed connection
     * @param errorType failure reason from <code>ErrorType</code> enum
     */
    void error(ConnectableDevice connectableDevice, ErrorType errorType);

}
