/*
 * Has two constructors, one that wraps a cause and one empty, which SubnetMaxExceededException
 * calls through super().
 */
package com.belrinor.bluetoothmesh.adk.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class SubnetCreationException extends BluetoothMeshException {
    public SubnetCreationException(final Throwable e) {
        super(e);
    }

    public SubnetCreationException() {

    }
}
