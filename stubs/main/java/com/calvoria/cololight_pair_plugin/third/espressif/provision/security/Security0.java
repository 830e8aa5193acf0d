// Stand-in for Espressif's provisioning library (no registry serves it): security scheme 0, which
// encrypts nothing. Its session handshake is one SessionData message carrying a Sec0 session
// command; the device must answer with a Sec0 session response whose status is Success.
package com.calvoria.cololight_pair_plugin.third.espressif.provision.security;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public class Security0 implements Security {
    /** SessionData { sec0 (10): Sec0Payload { sc (20): S0SessionCmd {} } } */
    private static final byte[] SESSION_COMMAND = {0x52, 0x03, (byte) 0xa2, 0x01, 0x00};

    /** The session command first; once the device has answered it, nothing (null). */
    @Override
    public byte[] getNextRequestInSession(byte[] previousResponse) {
        if (previousResponse == null) {
            return SESSION_COMMAND.clone();
        }
        try {
            // SessionData { sec_ver (2), sec0 (10): Sec0Payload { sr (21): S0SessionResp { status (1) } } }
            Object version = field(previousResponse, 2);
            Object sec0 = field(previousResponse, 10);
            Object sessionResponse = sec0 instanceof byte[] ? field((byte[]) sec0, 21) : null;
            if ((version != null && (Long) version != 0) || !(sessionResponse instanceof byte[])) {
                throw new IllegalStateException("not a security 0 session response");
            }
            Object status = field((byte[]) sessionResponse, 1);
            if (status != null && (Long) status != 0) {
                throw new IllegalStateException("session refused, status " + status);
            }
        } catch (IOException e) {
            throw new IllegalStateException("unreadable session response", e);
        }
        return null;
    }

    @Override
    public byte[] encrypt(byte[] clearData) {
        return clearData;
    }

    @Override
    public byte[] decrypt(byte[] cipherData) {
        return cipherData;
    }

    /** A field of a protobuf message: byte[] if length-delimited, else a Long; null if absent. */
    private static Object field(byte[] message, int number) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(message);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (tag >>> 3 != number) {
                in.skipField(tag);
            } else if ((tag & 7) == 2) {
                return in.readByteArray();
            } else {
                return in.readInt64();
            }
        }
        return null;
    }
}
