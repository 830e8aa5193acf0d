/*
 * Holds a state kind with its raw bytes and is used both as a read template and in status reports.
 * The no-argument constructor leaves both fields null, which toString prints as kind=null,
 * data=null.
 */
package com.belrinor.bluetoothmesh.adk_low;

import java.util.Arrays;

public class GenericState {
    private GenericStateType kind;
    private byte[] data;

    public GenericState() {

    }

    public GenericState(GenericStateType kind, byte[] data) {
        this.kind = kind;
        this.data = data;
    }

    public GenericStateType getKind() {
        return kind;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GenericState{" +
                "kind=" + kind +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
