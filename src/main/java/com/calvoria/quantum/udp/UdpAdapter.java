/*
 * Builds UDP packets as byte arrays. Each public builder writes a small command payload with
 * NetSer and passes it to _parcelUDPPacket. That method writes the header tag, version and app id,
 * then either a plain frame or an XOR-scrambled one. A plain frame has a length, sixteen zero
 * bytes and the payload. A scrambled frame uses the password, salt and sequence number from
 * PwdParams, and every scrambled packet changes secuSN in the object the caller passed.
 */
package com.calvoria.quantum.udp;

import com.calvoria.mslict.AudioInputManager;
import com.calvoria.quantum.tl1.TL1def;
import com.calvoria.quantum.utils.DataUtil;

import java.security.SecureRandom;
import java.util.ArrayList;

public class UdpAdapter {
    /**
     * The TL1 builders pass no ids, ctag 0 and no header or password, so they always use the
     * shared app-id-0 header and the plain frame.
     */
    public static byte[] parcelTL1Cmd_set(byte idx, long ty, long val) {
        NetSer w = new NetSer();
        w.writeNumber1B(0);
        w.writeTL1Cmd_set(null, null, (byte) 0, idx, ty, val);
        return _parcelUDPPacket(null, w.getWriteRawData());
    }

    /**
     * @param e entries, each with
     *          byte idx,
     *          long ty,
     *          long val
     * */
    public static byte[] parcelTL1Cmd_set(TL1def.IdxTypeVal[] e) {
        NetSer w = new NetSer();
        w.writeNumber1B(0);
        w.writeTL1Cmd_set(null, null, (byte) 0, e);
        return _parcelUDPPacket(null, w.getWriteRawData());
    }

    public static byte[] parcelTL1Cmd_setvar(byte ty, byte[] data) {
        NetSer w = new NetSer();
        w.writeNumber1B(0);
        w.writeTL1Cmd_setvar(null, null, (byte) 0, ty, (byte) 0, data);
        return _parcelUDPPacket(null, w.getWriteRawData());
    }

    private static UDPHeader s_CommonUDPHeader = new UDPHeader();
    private static byte[] _parcelUDPPacket(UDPHeader udpHeader, byte[] data) {
        return _parcelUDPPacket(udpHeader, data, null);
    }

    private static byte[] _parcelUDPPacket(UDPHeader udpHeader, byte[] data, AudioInputManager.PwdParams pwd) {
        if (udpHeader == null) {
            udpHeader = s_CommonUDPHeader;
        }

        NetSer w = new NetSer();
        w.writeBytes(udpHeader.tag);
        w.writeBytes(udpHeader.ver);
        w.writeNumber2B(udpHeader.appid);

        if (pwd != null) {
            String pwdStr = pwd.pwd;
            int nSalt = pwd.salt;
            // The number is incremented before use, so with secuSN 0 the first scrambled packet
            // carries 1.
            pwd.secuSN++;
            int nSecuSN = pwd.secuSN;

            NetSer plain = new NetSer();
            plain.writeNumber4B(nSalt);
            plain.writeNumber4B(nSecuSN);
            plain.writeBytes(data);
            byte[] plainData = plain.getWriteRawData();

            // The checksum is the sum of the unsigned plaintext bytes; bytes 1, 2 and 255 give
            // 258.
            int nSum = 0;
            for (int i = 0; i < plainData.length; i++)
                nSum += plainData[i] & 0xff;

            SecureRandom random = new SecureRandom();
            int nRand = random.nextInt(Integer.MAX_VALUE);

            // Splits the random int into four bytes, most significant first, so 0x01020304 gives
            // al = {1, 2, 3, 4}.
            int[] al = new int[4];
            for (int j = 0; j < al.length; j++) {
                int pos = al.length -j - 1;
                al[pos] = nRand & 0xff;
                nRand >>= 8;
            }
            byte[] as = pwdStr.getBytes();
            // The password is XORed with the random bytes, and that result is the key for the XOR
            // over salt, sequence number and payload. The random bytes and the checksum go out
            // unscrambled ahead of the scrambled bytes.
            int[] ax = DataUtil.loopXOr(DataUtil.getUnsignedByte(as), as.length, al, al.length, 1, as.length);
            int[] m = DataUtil.loopXOr(DataUtil.getUnsignedByte(plainData), plainData.length, ax, ax.length, 1, plainData.length);
            NetSer cipher = new NetSer();
            for (int k = 0; k < al.length; k++) {
                cipher.writeNumber1B(al[k]);
            }
            cipher.writeNumber4B(nSum);
            for (int i = 0; i < m.length; i++) {
                cipher.writeNumber1B(m[i]);
            }
            byte[] p = cipher.getWriteRawData();
            int packetLen = p.length;
            // For a 4-byte payload the length counts 4 random bytes, 4 checksum bytes and 12
            // scrambled bytes, which is 20.
            w.writeNumber4B(packetLen);
            w.writeBytes(p);
        } else {
            byte[] tmp = new byte[16];
            for (int i = 0; i < tmp.length; i++) tmp[i] = 0;
            // The length counts the sixteen zero bytes plus the payload, so a 4-byte payload gives
            // 20.
            w.writeNumber4B(data.length + tmp.length);
            w.writeBytes(tmp);
            w.writeBytes(data);
        }
        return w.getWriteRawData();
    }

    /**
     * Uses app id 1 instead of the shared header. The payload is two fixed leading bytes, the flag
     * as 1 or 0, then data.
     */
    public static byte[] parcelFadeOutMode(boolean enable, int data, AudioInputManager.PwdParams pwdParams) {
        UDPHeader udpHeader = new UDPHeader();
        udpHeader.appid = 1;
        NetSer ser = new NetSer();
        ser.writeNumber1B(0x0);
        ser.writeNumber1B(0x4);
        ser.writeNumber1B(enable ? 1 : 0);
        ser.writeNumber1B(data);
        return _parcelUDPPacket(udpHeader, ser.getWriteRawData(), pwdParams);
    }

    public static byte[] parcelFadeOutMode(boolean enable, int data) {
        return parcelFadeOutMode(enable, data, null);
    }

    public static byte[] parcelLightsRGB(ArrayList<Integer> arrNumbers, int[] rgb, AudioInputManager.PwdParams pwdParams) {
        UDPHeader udpHeader = new UDPHeader();
        udpHeader.appid = 1;
        int cnt = arrNumbers.size();
        NetSer ser = new NetSer();
        ser.writeNumber1B(0x0);
        ser.writeNumber1B(0x2);
        for (int iii = 0; iii < cnt; iii++) {
            int val = arrNumbers.get(iii).intValue();
            // Each number selects a block of 19 positions. Number 2 writes start 20 and end 38,
            // then the same three colour bytes that every block gets.
            int iii2 = 19 * (val - 1);
            ser.writeNumber1B(iii2 + 1);
            ser.writeNumber1B(val * 19);
            ser.writeNumber1B(rgb[0]);
            ser.writeNumber1B(rgb[1]);
            ser.writeNumber1B(rgb[2]);
        }
        return _parcelUDPPacket(udpHeader, ser.getWriteRawData(), pwdParams);
    }

    public static byte[] parcelLightsRGB(ArrayList<Integer> arrNumbers, int[] rgb) {
        return parcelLightsRGB(arrNumbers, rgb, null);
    }

    public static final class UDPHeader {
        byte[] tag = {0x53, 0x5A};
        byte[] ver = {0x30, 0x30};
        int appid = 0;
    }
}
