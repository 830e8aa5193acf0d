/*
 * Declared by Scene.removeOnlyFromLocalStructure; its only constructor wraps the cause passed in.
 */
package com.belrinor.bluetoothmesh.adk.data_model.scene;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class SceneRemoveException extends BluetoothMeshException {
    public SceneRemoveException(final Throwable e) {
        super(e);
    }
}
