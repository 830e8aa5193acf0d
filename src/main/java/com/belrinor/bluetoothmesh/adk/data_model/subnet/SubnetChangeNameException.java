/*
 * Exception declared by Subnet.setName; its only constructor wraps the cause it is given.
 */
package com.belrinor.bluetoothmesh.adk.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class SubnetChangeNameException extends BluetoothMeshException {
    public SubnetChangeNameException(final Throwable e) {
        super(e);
    }
}
