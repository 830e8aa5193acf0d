/*
 * Immutable pairing of message bytes and flags; the array is stored and returned by reference, not
 * copied.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class VendorPublishMessage {
    private final byte[] message;
    private final int flags;

    public VendorPublishMessage(byte[] message, int flags) {
        this.message = message;
        this.flags = flags;
    }

    public byte[] getMessage() {
        return message;
    }

    public int getFlags() {
        return flags;
    }
}
