/*
 * Helpers for packet scrambling: turning signed bytes into 0–255 ints, and XORing data with a key
 * that rotates.
 */
package com.calvoria.quantum.utils;

public class DataUtil {
    /**
     * XORs data (1-based positions ipos..nlen) with the key in a loop;
     * after each full pass over the key the key start position moves on.
     * */
    public static int[] loopXOr(int[] data, int datalen, int[] keydata, int keylen, int ipos, int nlen) {
        // With ipos 1 the result has one entry per data byte, up to nlen. Returns null when the
        // clamped start lies past the clamped end. After every keylen outputs, the key start moves
        // forward by the next key byte modulo keylen. So key {1,2,3} is used as 1,2,3 then 2,3,1
        // then 1,2,3.
        int np, ip, ik;

        ip = ipos;
        if (ip < 1) {
            ip = 1;
        }
        np = nlen;
        if (np > datalen) {
            np = datalen;
        }
        if (ip > np) {
            return null;
        }

        int t[] = new int[np - ip + 1];
        int kp = 0;
        int koff = 0;
        ik = 0;
        while (ip <= np) {
            t[ip - 1] = data[ip - 1] ^ keydata[kp];
            ip++;

            kp++;
            ik++;
            if (kp >= keylen) {
                kp = 0;
            }
            if (ik >= keylen) {
                koff = (koff + keydata[kp]) % keylen;
                kp = koff;
                ik = 0;
            }
        }
        return t;
    }

    public static int[] getUnsignedByte(byte[] raw) {
        int[] u = new int[raw.length];
        for (int i=0; i<raw.length; i++) {
            u[i] = getUnsignedByte(raw[i]);
        }
        return u;
    }

    public static int getUnsignedByte(byte b) {
        // Masking keeps the low eight bits, so byte -1 becomes 255.
        return ((int) b) & 0xff;
    }
}
