/*
 * Pairs a request type with its raw payload bytes for generic set calls. The array is stored and
 * returned as-is without copying, so later changes by the caller show through here and in
 * toString.
 */
package com.belrinor.bluetoothmesh.adk_low;

import java.util.Arrays;

public class GenericRequest {
    private final GenericRequestType genericRequestType;
    private final byte[] data;

    public GenericRequest(GenericRequestType genericRequestType, byte[] data) {
        this.genericRequestType = genericRequestType;
        this.data = data;
    }

    public GenericRequestType getGenericRequestType() {
        return genericRequestType;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GenericRequest{" +
                "genericRequestType=" + genericRequestType +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
