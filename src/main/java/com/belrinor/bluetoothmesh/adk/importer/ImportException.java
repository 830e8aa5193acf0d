/*
 * Exception for import failures, created only within the importer package from a message or a
 * wrapped exception.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

public class ImportException extends BluetoothMeshException {
    ImportException(Exception e) {
        super(e);
    }

    ImportException(String message) {
        super(message);
    }
}
