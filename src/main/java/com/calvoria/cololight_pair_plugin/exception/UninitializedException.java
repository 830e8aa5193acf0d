/*
 * Checked exception whose message is the given name followed by " is uninitialized.".
 */
package com.calvoria.cololight_pair_plugin.exception;

public class UninitializedException extends Exception {
    public UninitializedException(String name) {
        super(name + " is uninitialized.");
    }
}
