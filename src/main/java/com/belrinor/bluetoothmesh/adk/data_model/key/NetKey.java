package com.belrinor.bluetoothmesh.adk.data_model.key;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.NetKeyImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

/**
 * Represents net key in the mesh system
 */
public abstract class NetKey {

    /**
     * Constructs NetKey with provided key bytes
     * @param keyBytes               Array of bytes describing the key
     * @param index                  Index of the key.
     * @throws BluetoothMeshException thrown when wrong data is provided or internal error occurred
     */
    public static NetKey createKey(final byte[] keyBytes, final int index) throws BluetoothMeshException {
        // NetKeyImpl does the validation of keyBytes and index and signals bad input as
        // ApiException.
        try {
            return new NetKeyImpl(keyBytes, index);
        } catch (ApiException e) {
            // Rewrapped so the public API exposes only BluetoothMeshException, with the
            // ApiException kept as the cause.
            throw new BluetoothMeshException(e);
        }
    }


    /**
     * Value of this netKey
     * @return key value
     */
    public abstract byte[] getKey();

    /**
     * Value of the old key after key refresh procedure.
     * Call this method if the key refresh procedure is not finished. When the key refresh procedure finishes,
     * this method returns null
     * @return old key value
     */
    public abstract byte[] getOldKey();

    /**
     * Index of that key.
     * @return index of key
     */
    public abstract int getKeyIndex();

    /**
     * Remove that key from the database
     * @throws BluetoothMeshException thrown when error occurred while removing the key
     */
    public abstract void removeKey() throws BluetoothMeshException;
}
