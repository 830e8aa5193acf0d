/*
 * Checks the byte and bit helpers in Utils, BitsCutter and MeshAddressUtils. It covers
 * little-endian reads at an offset in signed and unsigned widths, little-endian writes and joins,
 * hex output, bit flags, bit slicing, PublishPeriod packing and the mesh address ranges.
 */
package com.belrinor.bluetoothmesh.adk.internal.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublishPeriod;

import org.junit.Test;

public class UtilsTest {

    /**
     * Takes ints so that values above 0x7F need no cast at each call; the (byte) cast keeps the
     * low 8 bits.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void readsLittleEndianAtOffsetUnsignedAndSigned() {
        byte[] data = bytes(0x00, 0xFE, 0xFF, 0xFF, 0xFF, 0x80);
        assertEquals(0xFE, Utils.convertUint8ToInt(data, 1));
        assertEquals(0xFFFE, Utils.convertUint16ToInt(data, 1));
        assertEquals(0xFFFFFE, Utils.convertUint24ToInt(data, 1));
        // FE FF FF FF from offset 1 is 0xFFFFFFFE, which does not fit an int and comes out as -2;
        // the Long variant keeps it.
        assertEquals(-2, Utils.convertUint32ToInt(data, 1));
        assertEquals(0xFFFFFFFEL, Utils.convertUint32ToLong(data, 1));
        // Five bytes from offset 1, with 0x80 as the top byte, give 0x80FFFFFFFE.
        assertEquals(0x80FFFFFFFEL, Utils.convertUint40ToLong(data, 1));
        assertEquals(-2, Utils.convertInt16ToInt(data, 1));
        assertEquals(-2, Utils.convertInt24ToInt(data, 1));
        // FF 7F 00 is 0x007FFF; the top bit of the high byte is clear, so the value stays
        // positive.
        assertEquals(0x7FFF, Utils.convertInt24ToInt(bytes(0xFF, 0x7F, 0x00), 0));
        // From offset 0 the bytes 00 FE FF FF give 0xFFFFFE00, which is -512 as a signed 32-bit
        // value.
        assertEquals(-512, Utils.convertInt32ToInt(data, 0));
    }

    @Test
    public void writesLittleEndianAndJoins() {
        assertArrayEquals(bytes(0xFF), Utils.convertIntToUint8(255));
        assertArrayEquals(bytes(0x34, 0x12), Utils.convertIntToUint16(0x1234));
        assertArrayEquals(bytes(0xFE, 0xFF), Utils.convertIntToInt16(-2));
        assertArrayEquals(bytes(0xFE, 0xFF, 0xFF, 0xFF), Utils.convertIntToInt32(-2));
        // The parts are joined in argument order, each already little-endian: 34 12, then 01, then
        // FE FF.
        assertArrayEquals(bytes(0x34, 0x12, 0x01, 0xFE, 0xFF),
                Utils.joinByteArrays(Utils.convertIntToUint16(0x1234), Utils.convertIntToUint8(1), Utils.convertIntToInt16(-2)));
    }

    @Test
    public void hexAndReversedBitFlags() {
        assertEquals("0AFF10", Utils.convertByteToNoSpacesHex(bytes(0x0A, 0xFF, 0x10)));

        // 0x05 sets bits 0 and 2 of the first byte and 0x80 sets bit 7 of the second, so flags
        // count from each byte's lowest bit, eight per byte in byte order, giving 0, 2 and 15.
        boolean[] flags = Utils.convertByteArrayToBooleanArrayAndReverse(bytes(0x05, 0x80));
        assertEquals(16, flags.length);
        for (int i = 0; i < 16; i++) {
            assertEquals("flag " + i, i == 0 || i == 2 || i == 15, flags[i]);
        }
    }

    @Test
    public void cutsVendorModelIdIntoCompanyAndModel() {
        // Without an offset the low 16 bits are kept; with offset 16 the next 16 bits are taken.
        assertEquals(0x1234, Utils.cutBits(0xFFFF1234, 16));
        assertEquals(0xFFFF, Utils.cutBits(0xFFFF1234, 16, 16));
    }

    @Test
    public void bitsBuilderPutsFirstFieldHighestAndBitsCutterTakesLowestFirst() {
        PublishPeriod period = new PublishPeriod(5, PublishPeriod.StepResolution.STEP_1_S);
        // STEP_1_S goes into the top two bits as 1 and the 5 steps into the low six bits, giving
        // 0x45.
        assertEquals(1 << 6 | 5, period.getRawValue());

        // 0xFF splits into resolution 3 in the top two bits and 63 steps in the low six.
        PublishPeriod parsed = new PublishPeriod(3 << 6 | 63);
        assertEquals(63, parsed.getSteps());
        assertEquals(PublishPeriod.StepResolution.STEP_10_MINUTES, parsed.getStepResolution());

        // 0xE4 is 11 10 01 00 in pairs; each cut(2) takes the lowest remaining two bits, so the
        // pairs come out 0, 1, 2, 3.
        BitsCutter cutter = new BitsCutter((byte) 0xE4);
        assertEquals(0, cutter.cut(2));
        assertEquals(1, cutter.cut(2));
        assertEquals(2, cutter.cut(2));
        assertEquals(3, cutter.cut(2));
    }

    @Test
    public void meshAddressRanges() {
        // Range edges: unicast runs from 0x0001 to 0x7FFF with 0x0000 excluded, virtual hashes
        // from 0x8000 to 0xBFFF, and groups from 0xC000 to 0xFFFF.
        assertFalse(MeshAddressUtils.isUnicastAddress(0x0000));
        assertTrue(MeshAddressUtils.isUnicastAddress(0x0001));
        assertTrue(MeshAddressUtils.isUnicastAddress(0x7FFF));
        assertFalse(MeshAddressUtils.isUnicastAddress(0x8000));

        assertTrue(MeshAddressUtils.isVirtualAddressHash(0x8000));
        assertTrue(MeshAddressUtils.isVirtualAddressHash(0xBFFF));
        assertFalse(MeshAddressUtils.isVirtualAddressHash(0xC000));

        assertFalse(MeshAddressUtils.isGroupAddress(0xBFFF));
        assertTrue(MeshAddressUtils.isGroupAddress(0xC000));
        assertTrue(MeshAddressUtils.isGroupAddress(0xFFFF));

        // Only the length varies here: 16 bytes pass, 2 fail, and NO_VIRTUAL_ADDRESS is rejected.
        assertTrue(MeshAddressUtils.isVirtualAddressValid(new byte[16]));
        assertFalse(MeshAddressUtils.isVirtualAddressValid(new byte[2]));
        assertFalse(MeshAddressUtils.isVirtualAddressValid(Constants.NO_VIRTUAL_ADDRESS));
    }
}
