/*
 * Exception declared by Provisioner.setName; its only constructor wraps the cause it is given.
 */
package com.belrinor.bluetoothmesh.adk.data_model.provisioner;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class ProvisionerChangeNameException extends BluetoothMeshException {
    public ProvisionerChangeNameException(final Throwable e) {
        super(e);
    }
}
