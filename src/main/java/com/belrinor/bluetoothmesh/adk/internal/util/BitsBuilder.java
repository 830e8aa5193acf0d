/*
 * Packs fields in order: put(1, 1) then put(5, 3) gives 0b1101, which is 13.
 */
package com.belrinor.bluetoothmesh.adk.internal.util;

/**
 * Packs bit fields into a value; the first field put ends up in the most significant bits.
 */
public class BitsBuilder {
    private int value;

    public BitsBuilder put(int field, int bits) {
        value = (value << bits) | Utils.cutBits(field, bits);
        return this;
    }

    public int build() {
        return value;
    }
}
