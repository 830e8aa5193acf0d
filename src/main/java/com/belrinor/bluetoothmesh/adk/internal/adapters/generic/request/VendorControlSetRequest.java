/*
 * Packs a vendor model set into the model, address, app key index, raw message bytes and a numeric
 * flags value. Element and group jobs both go through initialize and produce the same fields,
 * differing only in whether the address is the element's or the group's. No group flag, handler or
 * source addresses are kept here.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementSetVendorJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupSetVendorJob;
import com.belrinor.bluetoothmesh.adk_low.Model;

public class VendorControlSetRequest <T extends ControlValueSetVendorModel>{
    private Model model;
    private int appKeyIndex;
    private int address;
    private byte[] message;
    private int messageFlags;

    public VendorControlSetRequest(ControlElementSetVendorJob<T> request, Model model) {
        initialize(request.getElementImpl().getAddress(), request.getGroupImpl(), request.getRequest(), model);
    }

    public VendorControlSetRequest(ControlGroupSetVendorJob<T> request, Model model) {
        initialize(request.getGroup().getAddress(), request.getGroup(), request.getRequest(), model);
    }

    /**
     * The bound on T only restricts which jobs the constructors accept; here the request is read
     * through the base vendor model type, taking its data bytes and the integer value of its
     * flags.
     */
    void initialize(int address, Group group, ControlValueSetVendorModel request, Model model) {
        this.address = address;
        this.model = model;
        appKeyIndex = group.getAppKey().getKeyIndex();
        message = request.getData();
        messageFlags = request.getFlags().getValue();
    }

    public Model getModel() {
        return model;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public int getAddress() {
        return address;
    }

    public byte[] getMessage() {
        return message;
    }

    public int getMessageFlags() {
        return messageFlags;
    }
}
