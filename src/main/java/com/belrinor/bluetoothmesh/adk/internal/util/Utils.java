/*
 * Static helpers for mesh byte handling. Every reader assembles bytes least significant first
 * through readLittleEndian, and every int writer shares writeLittleEndian. The signed readers
 * differ only in how they sign-extend the assembled value. The rest join arrays, format hex,
 * unpack bit fields and mask bits out of an int.
 */
package com.belrinor.bluetoothmesh.adk.internal.util;

import java.io.ByteArrayOutputStream;

/**
 * Little-endian conversions between mesh message bytes and numbers.
 */
public class Utils {

    public static int convertUint8ToInt(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    public static int convertUint16ToInt(byte[] data, int offset) {
        // Example: the bytes {0x34, 0x12} at the offset give 0x1234. Reading past the array end
        // throws ArrayIndexOutOfBoundsException.
        return (int) readLittleEndian(data, offset, 2);
    }

    public static int convertUint24ToInt(byte[] data, int offset) {
        return (int) readLittleEndian(data, offset, 3);
    }

    /**
     * Values above Integer.MAX_VALUE wrap, so 0xFFFFFFFF gives -1.
     */
    public static int convertUint32ToInt(byte[] data, int offset) {
        return (int) readLittleEndian(data, offset, 4);
    }

    public static long convertUint32ToLong(byte[] data, int offset) {
        return readLittleEndian(data, offset, 4);
    }

    public static long convertUint40ToLong(byte[] data, int offset) {
        // Five bytes fit in a long without reaching its sign bit, so the result is never negative.
        return readLittleEndian(data, offset, 5);
    }

    public static int convertInt16ToInt(byte[] data, int offset) {
        // The cast to short sign-extends bit 15, so {0xFE, 0xFF} gives -2.
        return (short) readLittleEndian(data, offset, 2);
    }

    public static int convertInt24ToInt(byte[] data, int offset) {
        // Shifting left by 8 and then arithmetically right by 8 copies bit 23 into the top byte,
        // so {0x00, 0x00, 0x80} gives -8388608.
        return ((int) readLittleEndian(data, offset, 3) << 8) >> 8;
    }

    public static int convertInt32ToInt(byte[] data, int offset) {
        return (int) readLittleEndian(data, offset, 4);
    }

    public static byte[] convertIntToUint8(int value) {
        // Only the low byte is kept, so 300 becomes {0x2C}.
        return writeLittleEndian(value, 1);
    }

    public static byte[] convertIntToUint16(int value) {
        return writeLittleEndian(value, 2);
    }

    public static byte[] convertIntToInt16(int value) {
        return writeLittleEndian(value, 2);
    }

    public static byte[] convertIntToInt32(int value) {
        return writeLittleEndian(value, 4);
    }

    public static byte[] joinByteArrays(byte[]... arrays) {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            joined.write(array, 0, array.length);
        }
        return joined.toByteArray();
    }

    /**
     * Upper-case hex digits, two per byte, without separators.
     */
    public static String convertByteToNoSpacesHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Masking keeps a negative byte at two digits, so -1 prints FF.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * One flag per bit, least significant bit of each byte first, so index i stands for bit i of
     * the little-endian bit field.
     */
    public static boolean[] convertByteArrayToBooleanArrayAndReverse(byte[] data) {
        boolean[] flags = new boolean[data.length * 8];
        for (int i = 0; i < flags.length; i++) {
            // Example: {0x05} sets flags 0 and 2 to true and leaves the other six false.
            flags[i] = ((data[i / 8] >> (i % 8)) & 0x01) == 1;
        }
        return flags;
    }

    /**
     * The lowest bits of value.
     */
    public static int cutBits(int value, int bits) {
        // Java masks shift distances to five bits, so 1 << 32 is 1 and its mask would clear
        // everything; 32 or more therefore returns value whole. Example: cutBits(0xABCD, 8) is
        // 0xCD.
        return bits >= 32 ? value : value & ((1 << bits) - 1);
    }

    /**
     * bits bits of value starting at bit offset.
     */
    public static int cutBits(int value, int bits, int offset) {
        // The unsigned shift stops the sign bit from filling the field, so cutBits(0xABCD, 4, 8)
        // is 0xB.
        return cutBits(value >>> offset, bits);
    }

    private static long readLittleEndian(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            // Walks from the highest byte down and shifts earlier bytes up, so data[offset] ends
            // in the lowest eight bits.
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    private static byte[] writeLittleEndian(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
