/*
 * Declared by Scene's rename and node add and remove methods; it only wraps a cause.
 */
package com.belrinor.bluetoothmesh.adk.data_model.scene;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class SceneChangeException extends BluetoothMeshException {
    public SceneChangeException(final Throwable e) {
        super(e);
    }
}
