/*
 * Extends BluetoothMeshException; its single constructor only wraps the cause it receives.
 */
package com.belrinor.bluetoothmesh.adk.data_model.node;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class NodeDeletionException extends BluetoothMeshException {
    public NodeDeletionException(final Throwable e) {
        super(e);
    }
}
