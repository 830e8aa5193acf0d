package com.belrinor.bluetoothmesh.adk.export_data;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;

/**
 *
 * This exception is thrown when exporting of the file to a specific output format was not successful.
 *
 */
public class ExportKeysException extends BluetoothMeshException {

    /**
     * Creates {@link ExportKeysException} with the given error message.
     * @param errorMessage Error message
     */
    public ExportKeysException(String errorMessage) {
        // Use this when there is no underlying exception to carry.
        super(errorMessage);
    }

    /**
     * Creates {@link ExportKeysException} from another exception.
     * @param e cause of the exception
     */
    public ExportKeysException(Throwable e) {
        // Keeps the original exception as the cause so its stack trace stays available.
        super(e);
    }


}
