/*
 * Checked exception that wraps a lower-level cause for database and keystore failures.
 */
package com.belrinor.bluetoothmesh.adk.internal.database;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

/**
 * <p>
 *     Database exception
 * </p>
 *
 */
public class DatabaseException extends BluetoothMeshException {

    public DatabaseException(Throwable e) {
        super(e);
    }
}
