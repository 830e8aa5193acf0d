/*
 * Holds one TL1 command frame and turns it into bytes. set fills the fields, and to_blestr writes
 * destination id, source id, security byte, verb, ctag, a one-byte length and then the payload, in
 * that order. set must succeed before to_blestr is called.
 */
package com.calvoria.quantum.tl1;

public class TL1def {
    public static class IdxTypeVal {
        public byte idx;
        public long ty;
        public long val;
    }

    byte[] _dstId; // 4Byte
    byte[] _srcId; // 4Byte
    byte _secu; // 1Byte: TL1 not use
    byte _verb; // 1Byte
    byte _ctag; //1Byte
    byte[] _dummy; // nByte,
    int _len; // 1Byte

    final byte[] CONST_ZEROADDR = {0, 0, 0, 0};

    /**
     * Returns null and leaves every field as it was when var is null. A null id becomes four zero
     * bytes. Arrays are kept by reference, so later changes by the caller show up in the output.
     */
    public TL1def set(byte[] dst_id, byte[] src_id, byte verb, byte ctag, byte[] var) {
        if (var == null) {
            return null;
        }

        _dstId = (dst_id == null ? CONST_ZEROADDR : dst_id);
        _srcId = (src_id == null ? CONST_ZEROADDR : src_id);
        _secu = 0;
        _verb = verb;
        _ctag = ctag;
        _len = var.length;
        _dummy = var;
        return this;
    }

    public byte[] to_blestr() {
        // With 4-byte ids and a 2-byte payload the frame is 4 + 4 + 4 + 2 = 14 bytes.
        int blelen = _dstId.length + _srcId.length + 4 + _dummy.length;
        byte[] blestr = new byte[blelen];
        int offset = 0;
        System.arraycopy(_dstId, 0, blestr, offset, _dstId.length);
        offset += _dstId.length;
        System.arraycopy(_srcId, 0, blestr, offset, _srcId.length);
        offset += _srcId.length;
        blestr[offset++] = _secu;
        blestr[offset++] = _verb;
        blestr[offset++] = _ctag;
        // Only the low byte of the length is kept, so a 300-byte payload is written with length
        // 44.
        blestr[offset] = (byte) (_len & 0x00FF);
        offset++;
        System.arraycopy(_dummy, 0, blestr, offset, _dummy.length);
        return blestr;
    }
}
