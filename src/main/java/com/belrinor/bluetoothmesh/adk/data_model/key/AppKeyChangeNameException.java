package com.belrinor.bluetoothmesh.adk.data_model.key;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

/**
 * {@link BluetoothMeshException} that is thrown when an error appeared in {@link AppKey#setName(String)}
 */
public class AppKeyChangeNameException extends BluetoothMeshException {

    /**
     * Wraps the underlying failure from setName. No message-only constructor exists, so a cause is
     * always required.
     */
    public AppKeyChangeNameException(Throwable cause) {
        super(cause);
    }

}
