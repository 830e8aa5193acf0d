/*
 * Checks NetSer's byte writer and the TL1 command frames it builds, plus UdpAdapter's wrapping of
 * one frame. Plain numbers are written big-endian, while TL1 values are little-endian. A frame
 * starts with nine leading bytes, where dst fills the first four and null leaves all of them zero.
 * The verb, a command byte and the length of the entries that follow come next.
 */
package com.calvoria.quantum.udp;

import static org.junit.Assert.assertArrayEquals;

import com.calvoria.quantum.tl1.TL1def;

import org.junit.Test;

public class NetSerTest {
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void numbersGoInNetworkOrder() {
        NetSer w = new NetSer();
        // Only the low byte is kept, so 0x1ff writes 0xff.
        w.writeNumber1B(0x1ff);
        w.writeNumber2B(0x0139);
        w.writeNumber4B(0x01020304);
        w.writeBytes(bytes(9));
        assertArrayEquals(bytes(0xff, 0x01, 0x39, 1, 2, 3, 4, 9), w.getWriteRawData());
    }

    @Test
    public void tl1CommandsAreFramesWithIndexTypeAndLittleEndianValues() {
        byte[] dst = bytes(1, 2, 3, 4);
        NetSer one = new NetSer();
        // The entry is index 2, type 255 and value 0x00ff0000 written as 00 00 ff 00, so the
        // length is 1 + 1 + 4 = 6.
        one.writeTL1Cmd_set(dst, null, (byte) 5, (byte) 2, 255, 0x00ff0000L);
        assertArrayEquals(bytes(1, 2, 3, 4, 0, 0, 0, 0, 0, NetSer.TL1_VERB_SET, 5, 6, 2, 0xff, 0, 0, 0xff, 0), one.getWriteRawData());

        TL1def.IdxTypeVal[] entries = {new TL1def.IdxTypeVal(), new TL1def.IdxTypeVal()};
        entries[0].idx = 1;
        entries[0].ty = 0xcf;
        entries[0].val = 255;
        entries[1].idx = 2;
        entries[1].ty = 255;
        entries[1].val = 0x00ff0000;
        NetSer two = new NetSer();
        two.writeTL1Cmd_set(null, null, (byte) 0, entries);
        // Two six-byte entries give length 12; the value 255 is written as ff 00 00 00.
        assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 0, 0, 0, NetSer.TL1_VERB_SET, 0, 12,
                1, 0xcf, 0xff, 0, 0, 0, 2, 0xff, 0, 0, 0xff, 0), two.getWriteRawData());

        NetSer var = new NetSer();
        var.writeTL1Cmd_setvar(null, null, (byte) 0, (byte) 3, (byte) 0x10, bytes(7, 8));
        // A variable entry is the index, the type, one length byte and the data, so the length is
        // 1 + 1 + 1 + 2 = 5.
        assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 0, 0, 0, NetSer.TL1_VERB_SETVAR, 0, 5, 3, 0x10, 2, 7, 8), var.getWriteRawData());
    }

    @Test
    public void udpAdapterWrapsATl1CommandAfterAZeroByte() {
        byte[] packet = UdpAdapter.parcelTL1Cmd_set((byte) 2, 255, 0x00ff0000L);
        // The first 26 bytes are the header, the length and the sixteen zeros; after them comes
        // one zero byte, then the TL1 frame with command byte 0.
        byte[] tail = java.util.Arrays.copyOfRange(packet, 26, packet.length);
        assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, NetSer.TL1_VERB_SET, 0, 6, 2, 0xff, 0, 0, 0xff, 0), tail);
    }
}
