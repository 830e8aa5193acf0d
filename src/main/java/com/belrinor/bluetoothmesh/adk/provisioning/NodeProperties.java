/*
 * Mutable holder for the properties given to a new node. The address is a boxed Integer, so it
 * stays null after the no-argument constructor, while elements and attentionTimer default to zero.
 */
package com.belrinor.bluetoothmesh.adk.provisioning;

public class NodeProperties {

    private Integer address;
    private int elements;
    private int attentionTimer;

    public NodeProperties() {
    }

    public NodeProperties(int address, int elements, int attentionTimer) {
        this.address = address;
        this.elements = elements;
        this.attentionTimer = attentionTimer;
    }

    public Integer getAddress() {
        return address;
    }

    public void setAddress(Integer address) {
        this.address = address;
    }

    public int getAttentionTimer() {
        return attentionTimer;
    }

    public void setAttentionTimer(int attentionTimer) {
        this.attentionTimer = attentionTimer;
    }
}
