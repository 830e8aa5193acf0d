/*
 * Stores a key's bytes, the bytes it replaced, and a fixed key index. Equality and hashing look
 * only at the current key bytes, so two keys with the same current bytes compare equal even if
 * their indexes or old keys differ.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.keys;

import java.util.Arrays;

public class BaseKey {
    private byte[] key;
    private byte[] oldKey;
    private final int keyIndex;

    /**
     * Reads through the getters, so the new instance gets its own copies of both arrays.
     */
    public BaseKey(BaseKey baseKey) {
        this(baseKey.getKey(), baseKey.getOldKey(), baseKey.getKeyIndex());
    }

    public BaseKey(byte[] key, int keyIndex) {
        this(key, null, keyIndex);
    }

    public BaseKey(byte[] key, byte[] oldKey, int keyIndex) {
        this.key = key;
        this.oldKey = oldKey;
        this.keyIndex = keyIndex;
    }

    /**
     * Keeps one generation only. With key A, setNewKey(B) gives key B and old A; a further
     * setNewKey(C) gives key C and old B, and A is gone.
     */
    void setNewKey(byte[] key) {
        oldKey = this.key;
        this.key = key;
    }

    public byte[] getKey() {
        if (key != null) {
            // A copy is returned so callers cannot alter the stored bytes.
            return Arrays.copyOf(key, key.length);
        } else {
            return null;
        }
    }

    public byte[] getOldKey() {
        if (oldKey != null) {
            return Arrays.copyOf(oldKey, oldKey.length);
        } else {
            return null;
        }
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseKey baseKey = (BaseKey) o;
        return Arrays.equals(key, baseKey.key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }

}
