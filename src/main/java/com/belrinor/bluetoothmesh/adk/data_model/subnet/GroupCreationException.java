/*
 * Declared by Subnet.createGroup; its only constructor wraps the cause it is given.
 */
package com.belrinor.bluetoothmesh.adk.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class GroupCreationException extends BluetoothMeshException {
    public GroupCreationException(final Throwable e) {
        super(e);
    }
}
