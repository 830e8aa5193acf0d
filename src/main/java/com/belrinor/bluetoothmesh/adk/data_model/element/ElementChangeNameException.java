package com.belrinor.bluetoothmesh.adk.data_model.element;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

/**
 * {@link BluetoothMeshException} thrown when error occurred while changing the name
 * of the element.
 */
public class ElementChangeNameException extends BluetoothMeshException {

    /**
     * Only a cause-wrapping constructor exists, so every instance carries the underlying failure.
     */
    public ElementChangeNameException(Throwable e) {
        super(e);
    }

}
