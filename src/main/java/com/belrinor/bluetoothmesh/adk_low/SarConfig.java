/*
 * Holds timing and retry settings for segmentation and reassembly, in milliseconds or rounds.
 * ProvisionerConfig carries one instance, which is null by default. Each field is a plain int that
 * starts at 0, and the setters accept any value without checks.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class SarConfig {

    /**
     * Every field here defaults to 0 until its setter is called.
     */
    private int incompleteTimerMs;
    /**
     * Two base and multiplier pairs, one for pending acks and one for waiting for acks; this class
     * stores them separately and never combines them.
     */
    private int pendingAckBaseMs;
    private int pendingAckMulMs;
    private int waitForAckBaseMs;
    private int waitForAckMulMs;
    /**
     * A count of rounds, not milliseconds, unlike the other fields.
     */
    private int maxSendRounds;
    private int waitBetweenSegmentsMs;

    public int getIncompleteTimerMs() {
        return incompleteTimerMs;
    }

    public void setIncompleteTimerMs(int incompleteTimerMs) {
        this.incompleteTimerMs = incompleteTimerMs;
    }

    public int getPendingAckBaseMs() {
        return pendingAckBaseMs;
    }

    public void setPendingAckBaseMs(int pendingAckBaseMs) {
        this.pendingAckBaseMs = pendingAckBaseMs;
    }

    public int getPendingAckMulMs() {
        return pendingAckMulMs;
    }

    public void setPendingAckMulMs(int pendingAckMulMs) {
        this.pendingAckMulMs = pendingAckMulMs;
    }

    public int getWaitForAckBaseMs() {
        return waitForAckBaseMs;
    }

    public void setWaitForAckBaseMs(int waitForAckBaseMs) {
        this.waitForAckBaseMs = waitForAckBaseMs;
    }

    public int getWaitForAckMulMs() {
        return waitForAckMulMs;
    }

    public void setWaitForAckMulMs(int waitForAckMulMs) {
        this.waitForAckMulMs = waitForAckMulMs;
    }

    public int getMaxSendRounds() {
        return maxSendRounds;
    }

    public void setMaxSendRounds(int maxSendRounds) {
        this.maxSendRounds = maxSendRounds;
    }

    public int getWaitBetweenSegmentsMs() {
        return waitBetweenSegmentsMs;
    }

    public void setWaitBetweenSegmentsMs(int waitBetweenSegmentsMs) {
        this.waitBetweenSegmentsMs = waitBetweenSegmentsMs;
    }
}
