/*
 * Undoes BitsBuilder in reverse order: from 13, cut(3) gives 5 and cut(1) then gives 1.
 */
package com.belrinor.bluetoothmesh.adk.internal.util;

/**
 * Takes consecutive bit fields off a value, starting at the least significant bit.
 */
public class BitsCutter {
    private int value;

    public BitsCutter(int value) {
        this.value = value;
    }

    public int cut(int bits) {
        int field = Utils.cutBits(value, bits);
        // The unsigned shift fills with zeros, so a negative value does not bring sign bits into
        // later fields.
        value >>>= bits;
        return field;
    }
}
