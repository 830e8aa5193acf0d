/*
 * Mutable holder for a minimum and maximum relay interval, both 0 by default. The setters check
 * neither the range of each value nor that min is at most max.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class NetConfig {

    private int relayIntervalMin;
    private int relayIntervalMax;

    public int getRelayIntervalMin() {
        return relayIntervalMin;
    }

    public void setRelayIntervalMin(int relayIntervalMin) {
        this.relayIntervalMin = relayIntervalMin;
    }

    public int getRelayIntervalMax() {
        return relayIntervalMax;
    }

    public void setRelayIntervalMax(int relayIntervalMax) {
        this.relayIntervalMax = relayIntervalMax;
    }
}
