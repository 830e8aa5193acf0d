/*
 * Implements a vendor model on top of ModelImpl, keeping one int id from which both the company
 * identifier and the vendor-assigned model identifier are derived with Utils.cutBits, each at a
 * different bit position.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

public class VendorModelImpl extends ModelImpl implements VendorModel {

    private int id;

    /**
     * This no-argument form leaves id at 0 and passes no name or element to the superclass.
     */
    public VendorModelImpl() {
        super();
    }

    public VendorModelImpl(int id, String readableName, ElementImpl element) {
        super(readableName, element, false);
        this.id = id;
    }

    @Override
    public int vendorCompanyIdentifier() {
        // The company identifier comes from a 16-bit slice of id, and
        // vendorAssignedModelIdentifier takes a different slice, so both values change when id
        // does.
        return Utils.cutBits(id, 16);
    }

    @Override
    public int vendorAssignedModelIdentifier() {
        return Utils.cutBits(id, 16, 16);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // The hash is printed in hexadecimal to tell instances apart, and the id is printed as
        // 0x-prefixed hex.
        return "VendorModel@" + Integer.toHexString(hashCode()) + "{" +
                "id=0x" + Integer.toHexString(id) +
                '}';
    }
}
