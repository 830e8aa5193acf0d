/*
 * Checked exception that carries nothing beyond its type.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class HandleDoesNotExistException extends Exception {
}
