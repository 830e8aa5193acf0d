package com.belrinor.bluetoothmesh.adk.provisioning;

/**
 * Used to configure node's properties before provisioning starts.
 */
public class ProvisionerAttentionTimerParameters {

    private int address;
    private int elements;
    private int attentionTimer;


    /**
     * Leaves all three values at zero until the setters are called.
     */
    public ProvisionerAttentionTimerParameters() {
    }

    /**
     * Constructor.
     *
     * @param address
     * @param elements
     * @param attentionTimer
     */
    public ProvisionerAttentionTimerParameters(int address, int elements, int attentionTimer) {
        this.address = address;
        this.elements = elements;
        this.attentionTimer = attentionTimer;
    }

    /**
     * @return the address
     */
    public int getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(int address) {
        this.address = address;
    }

    /**
     * @return the elements
     */
    public int getElements() {
        return elements;
    }

    /**
     * @param elements the elements to set
     */
    public void setElements(int elements) {
        this.elements = elements;
    }

    /**
     * @return the attentionTimer
     */
    public int getAttentionTimer() {
        return attentionTimer;
    }

    /**
     * @param attentionTimer the attentionTimer to set
     */
    public void setAttentionTimer(int attentionTimer) {
        this.attentionTimer = attentionTimer;
    }


    /**
     * Fields are passed as they stand; no range checks are made on address, elements or
     * attentionTimer before building NodeProperties.
     */
    NodeProperties generateNodeProperties() {
        return new NodeProperties(address, elements, attentionTimer);
    }

}
