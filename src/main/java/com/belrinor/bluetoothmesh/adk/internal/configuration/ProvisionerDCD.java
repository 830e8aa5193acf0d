/*
 * Builds the provisioner's composition bytes from its local vendor models. Each model adds its
 * company identifier and then its assigned model identifier, each converted by convertIntToUint16.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration;

import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.List;

public class ProvisionerDCD {

    private final List<LocalVendorModel> localVendorModels;

    public ProvisionerDCD(List<LocalVendorModel> localVendorModels) {
        this.localVendorModels = localVendorModels;
    }

    public List<LocalVendorModel> getLocalVendorModels() {
        return localVendorModels;
    }

    public byte[] getProvisionerDCD() {
        // Sized at four bytes per model, two for each 16-bit field. For example, two models give
        // eight bytes, laid out as company, model, company, model.
        byte[] result = new byte[localVendorModels.size() * 4];
        byte[] byteArray;
        int position = 0;
        for (LocalVendorModel eachModel : this.localVendorModels) {
            byteArray = Utils.convertIntToUint16(eachModel.getCompanyIdentifier());
            System.arraycopy(byteArray, 0, result, position, byteArray.length);
            // The position moves by the length actually converted, so the fields sit back to back
            // with no gaps.
            position += byteArray.length;

            byteArray = Utils.convertIntToUint16(eachModel.getAssignedModelIdentifier());
            System.arraycopy(byteArray, 0, result, position, byteArray.length);
            position += byteArray.length;
        }

        return result;
    }
}
