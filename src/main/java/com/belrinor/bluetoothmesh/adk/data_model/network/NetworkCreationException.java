/*
 * Extends BluetoothMeshException and only wraps a cause, with no message of its own.
 */
package com.belrinor.bluetoothmesh.adk.data_model.network;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class NetworkCreationException extends BluetoothMeshException {
    public NetworkCreationException(final Throwable e) {
        super(e);
    }
}
