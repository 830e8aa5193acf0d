/*
 * Packs a list holding one value of each supported kind into bytes with ObjPacker, reads it back
 * with ObjUnpacker and compares the two. It then checks that a list with an unpackable element
 * makes pack return false and leaves toByteArray null.
 */
package com.calvoria.hanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjPackerTest {

    @Test
    public void supportedTypesRoundTripAndOthersAreRefused() {
        // 2^63 does not fit in a long, so this value must come back as a BigInteger rather than a
        // Long.
        BigInteger big = BigInteger.ONE.shiftLeft(63);
        List<Object> sent = Arrays.asList(null, true, (byte) 7, (short) 300, 5, 1L << 40, big, 1.5f, 2.5d, "s",
                Collections.singletonMap("k", Arrays.asList(1, 2)), new int[] {3, 4});
        ObjPacker packer = new ObjPacker();
        assertTrue(packer.pack(sent));

        Object back = new ObjUnpacker(packer.toByteArray()).unpack();

        // Numbers come back as the narrowest Integer/Long/BigInteger or as Double; arrays as lists.
        assertEquals(Arrays.asList(null, true, 7, 300, 5, 1L << 40, big, 1.5d, 2.5d, "s",
                Collections.singletonMap("k", Arrays.asList(1, 2)), Arrays.asList(3, 4)), back);

        ObjPacker refusing = new ObjPacker();
        // The plain Object comes after a packable 1, so a refusal partway through the list must
        // still leave no bytes behind.
        assertFalse(refusing.pack(Arrays.asList(1, new Object())));
        assertNull(refusing.toByteArray());
    }
}
