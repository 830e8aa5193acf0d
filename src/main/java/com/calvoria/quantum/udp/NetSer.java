/*
 * Builds a packet in an in-memory buffer that only grows, and getWriteRawData returns its bytes so
 * far. Each TL1 writer serializes the command data into a fresh NetSer and hands those bytes to
 * TL1def for framing with the ids, verb and tag. It then appends the framed result here, so
 * several commands can follow one another in one packet.
 */
package com.calvoria.quantum.udp;

import com.calvoria.quantum.tl1.TL1def;

import java.io.ByteArrayOutputStream;

/**
 * Serializes a packet: numbers in network byte order (big-endian), raw bytes, and TL1 commands.
 * A TL1 command is the frame of TL1def (destination, source, security, verb, tag, length, data);
 * the data of "set" holds per entry its index, its type and its value (4 bytes, little-endian),
 * the data of "setvar" the index, the type, the length and the bytes of the value.
 */
public class NetSer {
    public static final byte TL1_VERB_SET = 0x01;
    public static final byte TL1_VERB_SETVAR = 0x02;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeNumber1B(int value) {
        // Only the low 8 bits are kept; the wider writers rely on this to drop everything above
        // each byte they emit.
        out.write(value & 0xff);
    }

    public void writeNumber2B(int value) {
        // The high byte goes first: 0x1234 writes 0x12 then 0x34, and writeNumber4B(0x01020304)
        // writes 01 02 03 04.
        writeNumber1B(value >> 8);
        writeNumber1B(value);
    }

    public void writeNumber4B(int value) {
        writeNumber2B(value >> 16);
        writeNumber2B(value);
    }

    public void writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public void writeTL1Cmd_set(byte[] dstId, byte[] srcId, byte ctag, byte idx, long ty, long val) {
        TL1def.IdxTypeVal entry = new TL1def.IdxTypeVal();
        entry.idx = idx;
        entry.ty = ty;
        entry.val = val;
        writeTL1Cmd_set(dstId, srcId, ctag, new TL1def.IdxTypeVal[]{entry});
    }

    public void writeTL1Cmd_set(byte[] dstId, byte[] srcId, byte ctag, TL1def.IdxTypeVal[] entries) {
        NetSer data = new NetSer();
        for (TL1def.IdxTypeVal entry : entries) {
            data.writeNumber1B(entry.idx);
            data.writeNumber1B((int) entry.ty);
            // Only the low 32 bits of val survive, low byte first, so 0x0102 becomes 02 01 00 00.
            for (int i = 0; i < 4; i++) {
                data.writeNumber1B((int) (entry.val >> (8 * i)));
            }
        }
        writeBytes(new TL1def().set(dstId, srcId, TL1_VERB_SET, ctag, data.getWriteRawData()).to_blestr());
    }

    public void writeTL1Cmd_setvar(byte[] dstId, byte[] srcId, byte ctag, byte idx, byte ty, byte[] value) {
        NetSer data = new NetSer();
        data.writeNumber1B(idx);
        data.writeNumber1B(ty);
        data.writeNumber1B(value.length);
        data.writeBytes(value);
        writeBytes(new TL1def().set(dstId, srcId, TL1_VERB_SETVAR, ctag, data.getWriteRawData()).to_blestr());
    }

    public byte[] getWriteRawData() {
        return out.toByteArray();
    }
}
