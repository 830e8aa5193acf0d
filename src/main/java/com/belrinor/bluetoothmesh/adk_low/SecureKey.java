/*
 * Pairs a record index with its bytes. Both are set only by the constructor, and getData returns
 * the held array itself.
 */
package com.belrinor.bluetoothmesh.adk_low;

/**
 * One key record of the key storage that the native stack loads and saves through
 * StorageCallback.
 */
public class SecureKey {
    private int index;
    private byte[] data;

    public SecureKey(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }
}
