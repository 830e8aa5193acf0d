/*
 * Holds a vendor model and one destination address for a vendor control subscription. The address
 * comes either from a node or from a group, and both constructors set the two fields through the
 * same initializer.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request;

import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;

public class VendorControlSubscribeRequest {

    private VendorModel vendorModel;
    private int addr;

    /**
     * Only the node's primary element address is kept; the node object itself is not stored.
     */
    public VendorControlSubscribeRequest(VendorModel vendorModel, NodeImpl node) {
        initialize(vendorModel, node.getPrimaryElementAddress());
    }

    public VendorControlSubscribeRequest(VendorModel vendorModel, GroupImpl group) {
        initialize(vendorModel, group.getAddress());
    }

    void initialize(VendorModel vendorModel, int addr) {
        this.vendorModel = vendorModel;
        this.addr = addr;
    }

    public VendorModel getVendorModel() {
        return vendorModel;
    }

    public int getAddr() {
        return addr;
    }

}
