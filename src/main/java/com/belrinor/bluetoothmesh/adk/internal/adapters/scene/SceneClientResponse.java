/*
 * Holds one reply from the scene client callback. SceneAdapter.message fills it in, matches it
 * against pending requests by model ID, src, app key index and payload, and passes it to their
 * callbacks. The setters for src, dst and event type are package-private, so code outside this
 * package can only read them. dst is stored but is not used in matching.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.scene;

import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.SceneCallback;

public class SceneClientResponse {

    private int appKeyIndex;
    private Model model;
    private int src;
    private int dst;
    private SceneCallback.EVENT_TYPE eventType;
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

    public SceneCallback.EVENT_TYPE getEventType() {
        return eventType;
    }

    void setEventType(SceneCallback.EVENT_TYPE eventType) {
        this.eventType = eventType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
