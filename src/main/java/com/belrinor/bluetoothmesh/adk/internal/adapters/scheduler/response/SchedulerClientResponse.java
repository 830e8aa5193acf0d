/*
 * Collects the fields of one scheduler event from the stack through setters, so that a request can
 * match the reply by source and read its raw status. dst and messageFlags are only set here, never
 * read.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response;

import com.belrinor.bluetoothmesh.adk_low.SchedulerCallback;

/**
 * One incoming scheduler message as reported by the stack; getSrc is matched against a request's
 * server or source addresses.
 */
public class SchedulerClientResponse {

    /**
     * Index of the local element on which the event arrived.
     */
    private int elemIndex;
    /**
     * Unicast address of the replying node; this is the value that request matching compares.
     */
    private int src;
    private int dst;
    private int appIndex;
    private int messageFlags;
    /**
     * Kind of event reported by the stack, used to tell the reply types apart.
     */
    private SchedulerCallback.EventType eventType;
    /**
     * Raw status payload, kept undecoded and shared by reference with whoever set it.
     */
    private byte[] status;

    public int getElemIndex() {
        return elemIndex;
    }

    public void setElemIndex(int elemIndex) {
        this.elemIndex = elemIndex;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public int getAppIndex() {
        return appIndex;
    }

    public void setAppIndex(int appIndex) {
        this.appIndex = appIndex;
    }

    public void setMessageFlags(int messageFlags) {
        this.messageFlags = messageFlags;
    }

    public SchedulerCallback.EventType getEventType() {
        return eventType;
    }

    public void setEventType(SchedulerCallback.EventType eventType) {
        this.eventType = eventType;
    }

    public byte[] getStatus() {
        return status;
    }

    public void setStatus(byte[] status) {
        this.status = status;
    }
}
