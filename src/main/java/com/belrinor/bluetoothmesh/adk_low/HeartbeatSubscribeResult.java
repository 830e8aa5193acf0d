/*
 * Mutable holder of heartbeat subscription values. Its public fields are set once by the
 * constructor in argument order. start is the only long; the rest are ints.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class HeartbeatSubscribeResult {
    public long start;
    public int src;
    public int dst;
    public int count;
    public int period_log;
    public int remaining_log;
    public int hop_min;
    public int hop_max;

    public HeartbeatSubscribeResult(long start, int src, int dst, int count, int period_log, int remaining_log, int hop_min, int hop_max) {
        this.start = start;
        this.src = src;
        this.dst = dst;
        this.count = count;
        this.period_log = period_log;
        this.remaining_log = remaining_log;
        this.hop_min = hop_min;
        this.hop_max = hop_max;
    }
}
