/*
 * Returns length new bytes from a fresh SecureRandom; zero gives an empty array, and a negative
 * length throws NegativeArraySizeException.
 */
package com.belrinor.bluetoothmesh.adk_low;

import java.security.SecureRandom;

public class MeshRandom {
    public static byte[] mesh_rand_impl_random(int length) {
        SecureRandom rnd = new SecureRandom();
        byte[] result = new byte[length];
        rnd.nextBytes(result);
        return result;
    }
}
