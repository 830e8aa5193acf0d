/*
 * Holds values shared across the library. NO_VIRTUAL_ADDRESS is simply null, a readable name for
 * that argument.
 */
package com.belrinor.bluetoothmesh.adk.internal.util;

public class Constants {
    /**
     * Passed where the stack takes a virtual address label and the message goes to a plain
     * address.
     */
    public static final byte[] NO_VIRTUAL_ADDRESS = null;
}
