/*
 * Builds the arguments for a model application-key bind or unbind from a
 * FunctionalityBinderSetJob. buildWithModel picks how vendor and model ids are filled, SIG or
 * vendor, then build copies key indexes and addresses from the model's node and element and from
 * the group's application key. The setters allow a request to be filled by hand as well.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.request;

import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs.FunctionalityBinderSetJob;
import com.belrinor.bluetoothmesh.adk.internal.util.BitsCutter;

public class FunctionalityBinderGenericRequestSet {

    /**
     * Vendor id sent for SIG models, which have no vendor part of their own.
     */
    private static final int MESH_SPEC_VENDOR_ID = 0xFFFF;

    private int deviceKeyIndex;

    private int cryptoSubnetKeyIndex;

    private int devicePrimaryElementAddress;

    private int elementAddressForModel;

    private int applicationKeyIndexToBind;

    private int vendorId;

    private int modelId;

    public static FunctionalityBinderGenericRequestSet buildWithModel(FunctionalityBinderSetJob job) {
        // The model's own flag decides the split; a wrong flag would send a vendor id that does
        // not match the model.
        if(job.getModel().isSIGModel())
            return buildWithSIGModel(job);
        else
            return buildWithVendorModel(job);
    }

    private static FunctionalityBinderGenericRequestSet buildWithSIGModel(FunctionalityBinderSetJob job) {
        FunctionalityBinderGenericRequestSet ret = new FunctionalityBinderGenericRequestSet();
        // A SIG model id is sent whole, with no bit splitting.
        ret.modelId = job.getModel().getId();
        ret.vendorId = MESH_SPEC_VENDOR_ID;
        build(job, ret);
        return ret;
    }

    private static FunctionalityBinderGenericRequestSet buildWithVendorModel(FunctionalityBinderSetJob job) {
        FunctionalityBinderGenericRequestSet ret = new FunctionalityBinderGenericRequestSet();
        // vendor model id holds the vendor id and the model id, 16 bits each
        BitsCutter bitsCutter = new BitsCutter(job.getModel().getId());
        // The first 16-bit cut becomes the vendor id and the second the model id, so swapping
        // these two lines would swap the fields.
        ret.vendorId = bitsCutter.cut(16);
        ret.modelId = bitsCutter.cut(16);
        build(job, ret);
        return ret;
    }

    /**
     * Fills the fields shared by SIG and vendor requests; it runs after the id fields are set and
     * does not touch them.
     */
    private static void build(FunctionalityBinderSetJob job, FunctionalityBinderGenericRequestSet ret) {
        ret.deviceKeyIndex = job.getModel().getMeshElement().getNode().getDevKey().getKeyIndex();
        // Uses whichever subnet the node's collection yields first; a node with no subnets makes
        // next() throw NoSuchElementException.
        ret.cryptoSubnetKeyIndex = job.getModel().getMeshElement().getNode().getSubnets().iterator().next().getNetKey().getKeyIndex();
        ret.devicePrimaryElementAddress = job.getModel().getMeshElement().getNode().getPrimaryElementAddress();
        ret.elementAddressForModel = job.getModel().getMeshElement().getAddress();
        // The key comes from the job's group, so bind and unbind of the same group and model send
        // the same index.
        ret.applicationKeyIndexToBind = job.getGroup().getAppKey().getKeyIndex();
    }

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

    public int getElementAddressForModel() {
        return elementAddressForModel;
    }

    public void setElementAddressForModel(int elementAddressForModel) {
        this.elementAddressForModel = elementAddressForModel;
    }

    public int getApplicationKeyIndexToBind() {
        return applicationKeyIndexToBind;
    }

    public void setApplicationKeyIndexToBind(int applicationKeyIndexToBind) {
        this.applicationKeyIndexToBind = applicationKeyIndexToBind;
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
