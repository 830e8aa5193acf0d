/*
 * Formats a byte array as a hex dump for logging. Each row has sixteen hex bytes in two groups of
 * eight, then a hex offset, then the printable characters, with '.' for the rest.
 */
package com.calvoria.quantum.utils;

public class StringUtil {
    public static String dumpHexStr(byte[] b) {
        StringBuffer s = new StringBuffer(64);
        s.append(String.format("Data Length=%d\n", b.length));
        // Rounds up to whole rows, so 20 bytes give 32 slots and the last 12 print as blanks.
        int totLen
                = 16 * (int) (Math.ceil((double) b.length/16));
        for (int i = 0; i < totLen; i++) {
            String blank = "   ";
            s.append(i >= b.length ? blank : String.format("%02X ", b[i] & 0xff));
            if (( (i % 8) +1) == 8) {
                s.append(" ");
            }
            if (((i % 16) + 1) == 16) {
                // The offset shown is that of the row's last slot, so the first row shows
                // 0000000F.
                s.append(String.format("%08X  ", i));
                for (int j=i-15; j<=i; j++) {
                    byte c = (j >= b.length ? (byte)' ' : b[j]);
                    s.append((char) (c < 32 || c > 126 ? '.' : c));
                }
                s.append("\n");
            }
        }
        return s.toString();
    }
}
