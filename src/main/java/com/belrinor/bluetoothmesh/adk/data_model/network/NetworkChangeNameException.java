/*
 * Exception declared by Network.setName; its only constructor wraps the cause it is given.
 */
package com.belrinor.bluetoothmesh.adk.data_model.network;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class NetworkChangeNameException extends BluetoothMeshException {
    public NetworkChangeNameException(final Throwable e) {
        super(e);
    }
}
