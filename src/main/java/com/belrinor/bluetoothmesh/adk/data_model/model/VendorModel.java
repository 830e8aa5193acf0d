package com.belrinor.bluetoothmesh.adk.data_model.model;

/**
 * Mesh model with Company ID assigned to a specific vendor by SIG and vendor-specific model ID
 */
public interface VendorModel extends Model {

    @Override
    int getId();

    /**
     * The vendor model id and the company id are exposed separately from getId.
     */
    int vendorAssignedModelIdentifier();

    int vendorCompanyIdentifier();

}
