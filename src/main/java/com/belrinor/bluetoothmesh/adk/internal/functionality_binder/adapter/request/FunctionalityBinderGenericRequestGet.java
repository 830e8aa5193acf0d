/*
 * Mutable holder for the arguments of a model application-key binding query, which
 * FunctionalityBinderAdapter.getModelBindings reads getter by getter. Fields default to zero until
 * set.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.request;

public class FunctionalityBinderGenericRequestGet {

    private int deviceKeyIndex;

    private int cryptoSubnetKeyIndex;

    private int devicePrimaryElementAddress;

    /**
     * An element index, not an address; the set request uses an address instead.
     */
    private int elementIndexForModel;

    private int modelId;

    /**
     * Passed to the client just before modelId, although it is declared after it here.
     */
    private int vendorId;

    public int getDeviceKeyIndex() {
        return deviceKeyIndex;
    }

    public void setDeviceKeyIndex(int deviceKeyIndex) {
        this.deviceKeyIndex = deviceKeyIndex;
    }

    public int getCryptoSubnetKeyIndex() {
        return cryptoSubnetKeyIndex;
    }

    public void setCryptoSubnetKeyIndex(int cryptoSubnetKeyIndex) {
        this.cryptoSubnetKeyIndex = cryptoSubnetKeyIndex;
    }

    public int getDevicePrimaryElementAddress() {
        return devicePrimaryElementAddress;
    }

    public void setDevicePrimaryElementAddress(int devicePrimaryElementAddress) {
        this.devicePrimaryElementAddress = devicePrimaryElementAddress;
    }

    public int getElementIndexForModel() {
        return elementIndexForModel;
    }

    public void setElementIndexForModel(int elementIndexForModel) {
        this.elementIndexForModel = elementIndexForModel;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }
}
