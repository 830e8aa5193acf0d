/*
 * Checks UdpAdapter packet layout: a six-byte header, then a four-byte big-endian length of
 * everything after it. A plain packet follows with sixteen zero bytes and the command. With
 * password parameters it follows instead with a four-byte key, a four-byte sum and an
 * XOR-encrypted body. The password test reverses that encryption with DataUtil.loopXOr. It then
 * checks that the sum matches the plain bytes and that the serial inside rises with each packet.
 */
package com.calvoria.quantum.udp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calvoria.mslict.AudioInputManager;
import com.calvoria.quantum.utils.DataUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class UdpAdapterTest {
    private static final byte[] HEADER_APP1 = {0x53, 0x5A, 0x30, 0x30, 0, 1};

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static byte[] concat(byte[]... parts) {
        ByteBuffer out = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] part : parts) {
            out.put(part);
        }
        return out.array();
    }

    @Test
    public void plainPacketsCarryHeaderLengthSixteenZerosAndTheCommand() {
        byte[] rgb = UdpAdapter.parcelLightsRGB(new ArrayList<>(Arrays.asList(1, 3)), new int[] {10, 20, 30});
        // Length 28 counts the 16 zeros plus the 12 command bytes and leaves out the header and
        // the length field itself; the fade packet gives 16 + 4 = 20.
        assertArrayEquals(concat(HEADER_APP1, bytes(0, 0, 0, 28), new byte[16],
                bytes(0, 2, 1, 19, 10, 20, 30, 39, 57, 10, 20, 30)), rgb);

        byte[] fade = UdpAdapter.parcelFadeOutMode(true, 5);
        assertArrayEquals(concat(HEADER_APP1, bytes(0, 0, 0, 20), new byte[16], bytes(0, 4, 1, 5)), fade);
    }

    @Test
    public void passwordPacketsAreXoredWithTheSumSaltAndARisingSerial() {
        AudioInputManager.PwdParams pwd = new AudioInputManager.PwdParams();
        pwd.pwd = "abc123";
        pwd.salt = 7;
        pwd.secuSN = 41;
        // secuSN starts at 41 and each packet carries the next serial, 42 and then 43, which works
        // only because the same PwdParams is reused.
        for (int serial = 42; serial <= 43; serial++) {
            ByteBuffer packet = ByteBuffer.wrap(UdpAdapter.parcelFadeOutMode(false, 9, pwd));
            byte[] head = new byte[6];
            packet.get(head);
            assertArrayEquals(HEADER_APP1, head);
            int length = packet.getInt();
            // The length must equal all the bytes after it: key, sum and cipher.
            assertEquals(packet.remaining(), length);
            int[] key = DataUtil.getUnsignedByte(new byte[] {packet.get(), packet.get(), packet.get(), packet.get()});
            int sum = packet.getInt();
            int[] cipher = DataUtil.getUnsignedByte(Arrays.copyOfRange(packet.array(), packet.position(), packet.limit()));
            // The pass key is the password's bytes XORed in a loop with the four key bytes, and it
            // then XORs the cipher back into plain bytes.
            int[] passKey = DataUtil.loopXOr(DataUtil.getUnsignedByte("abc123".getBytes()), 6, key, 4, 1, 6);
            int[] plain = DataUtil.loopXOr(cipher, cipher.length, passKey, passKey.length, 1, cipher.length);

            // The sum is the plain bytes added as unsigned values.
            assertEquals(Arrays.stream(plain).sum(), sum);
            byte[] clear = new byte[plain.length];
            for (int i = 0; i < plain.length; i++) {
                clear[i] = (byte) plain[i];
            }
            // The plain body is salt 7 and the serial as two big-endian ints, then the fade
            // command, with false written as 0 and followed by 9.
            assertArrayEquals(concat(bytes(0, 0, 0, 7, 0, 0, 0, serial), bytes(0, 4, 0, 9)), clear);
        }
    }
}
