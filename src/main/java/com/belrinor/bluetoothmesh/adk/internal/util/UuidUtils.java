/*
 * Random values: a random UUID from the Java runtime, and sixteen bytes filled by a newly created
 * SecureRandom on each call.
 */
package com.belrinor.bluetoothmesh.adk.internal.util;

import java.security.SecureRandom;
import java.util.UUID;

public class UuidUtils {
    public static UUID getRandomUUID() {
        return UUID.randomUUID();
    }

    /**
     * 16 random bytes, used as new key material.
     */
    public static byte[] getRandomUUIDBytes() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
