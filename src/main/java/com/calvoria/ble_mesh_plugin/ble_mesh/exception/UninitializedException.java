/*
 * A checked exception whose message is the given name followed by " is uninitialized.".
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.exception;

public class UninitializedException extends Exception {
    public UninitializedException(String name) {
        super(name + " is uninitialized.");
    }
}
