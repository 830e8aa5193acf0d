/*
 * Checked exception for library-level failures, built from a cause, from a message, or from
 * neither.
 */
package com.belrinor.bluetoothmesh.adk;

public class BluetoothMeshException extends Exception {
    public BluetoothMeshException(Throwable throwable) {
        super(throwable);
    }
    public BluetoothMeshException(){
    }
    public BluetoothMeshException(String message){
        super(message);
    }
}
