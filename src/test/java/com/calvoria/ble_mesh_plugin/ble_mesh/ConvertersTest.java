/*
 * Checks that Converters writes each byte as two lowercase, zero-padded hex digits, and reads hex
 * in either case back into the same bytes, throwing NumberFormatException on a non-hex digit.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ConvertersTest {
    @Test
    public void hexIsLowercasePaddedAndReadInEitherCase() {
        // -1 must come out as ff and 0 as 00, which covers both sign handling and padding.
        byte[] bytes = {0x0A, -1, 0, 0x53};
        assertEquals("0aff0053", Converters.INSTANCE.bytesToHex(bytes));
        assertArrayEquals(bytes, Converters.INSTANCE.hexStringAsByteArray("0AfF0053"));
        assertArrayEquals(bytes, Converters.INSTANCE.hexStringAsByteArray(Converters.INSTANCE.bytesToHex(bytes)));
        assertThrows(NumberFormatException.class, () -> Converters.INSTANCE.hexStringAsByteArray("0g"));
    }
}
