/*
 * Declared by Network.createScene; its single constructor wraps the cause it is given.
 */
package com.belrinor.bluetoothmesh.adk.data_model.scene;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class SceneCreateException extends BluetoothMeshException {
    public SceneCreateException(final Throwable e) {
        super(e);
    }
}
