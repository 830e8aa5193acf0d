/*
 * Mutable holder for one light control event: model, app key index, source and destination
 * addresses, event type and raw payload. The setters for source, destination and event type are
 * package-private, so only code in this package can fill them, while model, app key index and data
 * can be set from anywhere.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.light_control;

import com.belrinor.bluetoothmesh.adk_low.LightControlCallback;
import com.belrinor.bluetoothmesh.adk_low.Model;

public class LightControlClientResponse {
    private Model model;
    private int appKeyIndex;
    private int src;
    private int dst;
    private LightControlCallback.EVENT_TYPE eventType;
    /**
     * The payload array is stored and returned as the same reference, with no copy in either
     * direction.
     */
    private byte[] data;

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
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

    void setSrc(int src) {
        this.src = src;
    }

    public int getDst() {
        return dst;
    }

    void setDst(int dst) {
        this.dst = dst;
    }

    public LightControlCallback.EVENT_TYPE getEventType() {
        return eventType;
    }

    void setEventType(LightControlCallback.EVENT_TYPE eventType) {
        this.eventType = eventType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
