/*
 * Carries no cause or message; it is built only through its no-argument constructor.
 */
package com.belrinor.bluetoothmesh.adk.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class GroupAddressIncorrectException extends BluetoothMeshException {
    public GroupAddressIncorrectException() {
        super();
    }
}
