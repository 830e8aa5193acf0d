/*
 * Checked mesh exception that only wraps the cause of a failed group rename, as thrown by
 * Group.setName.
 */
package com.belrinor.bluetoothmesh.adk.data_model.group;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class GroupChangeNameException extends BluetoothMeshException {

    public GroupChangeNameException(Throwable cause) {
        super(cause);
    }

}
