/*
 * Holds one incoming time-model status as TimeAdapter.message receives it, so it can be compared
 * with pending requests and passed to their callbacks.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.time;

import com.belrinor.bluetoothmesh.adk_low.TimeCallback;

public class TimeClientResponse {
    private int element;
    private int appKeyIndex;
    private int src;
    private int dst;
    /**
     * The raw status payload exactly as the stack delivered it, stored without copying.
     */
    private byte[] data;

    private TimeCallback.EVENT_TYPE eventType;
    
    public int getElement() {
        return element;
    }

    public void setElement(int element) {
        this.element = element;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public void setAppKeyIndex(int appKeyIndex) {
        this.appKeyIndex = appKeyIndex;
    }

    public int getSrc() {
        return src;
    }

    /**
     * The source, destination and event type setters are package-private, so only classes in this
     * package, such as the adapter, fill them.
     */
    void setSrc(int src) {
        this.src = src;
    }

    public int getDst() {
        return dst;
    }

    void setDst(int dst) {
        this.dst = dst;
    }

    public TimeCallback.EVENT_TYPE getEventType() {
        return eventType;
    }

    void setEventType(TimeCallback.EVENT_TYPE type) {
        eventType = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }


}
