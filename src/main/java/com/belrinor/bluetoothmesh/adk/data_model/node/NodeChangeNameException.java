/*
 * Exception declared by Node.setName; its single constructor only wraps the given cause.
 */
package com.belrinor.bluetoothmesh.adk.data_model.node;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class NodeChangeNameException extends BluetoothMeshException {
    public NodeChangeNameException(final Throwable e) {
        super(e);
    }
}
