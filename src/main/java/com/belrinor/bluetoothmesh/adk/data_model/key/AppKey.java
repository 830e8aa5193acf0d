package com.belrinor.bluetoothmesh.adk.data_model.key;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.AppKeyImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

/**
 * Class representing application key
 */
public abstract class AppKey {

    /**
     * Constructs AppKey with provided key bytes
     * @param keyBytes               Array of bytes describing the key
     * @param index                  Index of the key.
     * @param subnet                 Subnet to which the key belongs to
     * @throws BluetoothMeshException thrown when wrong data is provided or internal error occurred
     */
    public static AppKey createKey(final byte[] keyBytes, final int index, final Subnet subnet) throws BluetoothMeshException {
        // Validation and construction are delegated to AppKeyImpl. Bad bytes, index or subnet are
        // reported from there as ApiException.
        try {
            return new AppKeyImpl(keyBytes, index, subnet);
        } catch (ApiException e) {
            // The low-level ApiException is rewrapped so callers only handle
            // BluetoothMeshException. The original is kept as the cause so its detail is not lost.
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Binary value of this key. Call {@link #getName()} to get user provided name.
     * @return binary key
     */
    public abstract byte[] getKey();

    /**
     * Index of that key.
     * @return index of key
     */
    public abstract int getKeyIndex();

    /**
     * Name of this key.
     * @return name of this key
     */
    public abstract String getName();

    /**
     * Value of the old key after key refresh procedure.
     * Call this method if the key refresh procedure is not finished. When the key refresh procedure finishes,
     * this method returns null
     * @return old key value
     */
    public abstract byte[] getOldKey();

    /**
     * Remove that key from the database.
     * @throws BluetoothMeshException thrown when error occurred while removing the key
     */
    public abstract void removeKey() throws BluetoothMeshException;

    /**
     * Set name of this key
     * @param name new name for key
     * @throws AppKeyChangeNameException thrown when error occurred while setting the name
     */
    public abstract void setName(String name) throws AppKeyChangeNameException;
}
