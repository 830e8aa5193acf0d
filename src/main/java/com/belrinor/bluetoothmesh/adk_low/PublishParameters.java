/*
 * A plain mutable holder for model publication settings: the destination address or virtual
 * address, the key index, TTL, period, retransmission and the friend-credential flag. No values
 * are checked or converted here.
 */
package com.belrinor.bluetoothmesh.adk_low;

import java.util.Arrays;

public class PublishParameters {

    /**
     * Like every int field here it defaults to 0; nothing enforces a range.
     */
    private int addr;

    /**
     * Null until setVa is called; the getter and setter pass the array reference through without
     * copying it.
     */
    private byte[] va;

    private int keyIndex;

    private int ttl;

    private int period;

    private int retrans;

    private int friendcred;

    public int getAddr() {
        return addr;
    }

    public void setAddr(int addr) {
        this.addr = addr;
    }

    public byte[] getVa() {
        return va;
    }

    public void setVa(byte[] va) {
        this.va = va;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getRetrans() {
        return retrans;
    }

    public void setRetrans(int retrans) {
        this.retrans = retrans;
    }

    public int getFriendcred() {
        return friendcred;
    }

    public void setFriendcred(int friendcred) {
        this.friendcred = friendcred;
    }

    /**
     * Uses Arrays.toString, so va prints its byte values, or "null" when unset, instead of the
     * array's identity.
     */
    @Override
    public String toString() {
        return "PublishParameters{" +
                "addr=" + addr +
                ", va=" + Arrays.toString(va) +
                ", keyIndex=" + keyIndex +
                ", ttl=" + ttl +
                ", period=" + period +
                ", retrans=" + retrans +
                ", friendcred=" + friendcred +
                '}';
    }
}
