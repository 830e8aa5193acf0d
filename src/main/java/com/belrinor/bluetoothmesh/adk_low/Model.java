/*
 * Holds three ids that are set only by the constructor and never changed afterwards, and are read
 * back through getters. No equals or hashCode is declared, so two Model objects with the same ids
 * are still different objects. toString prints all three ids for logs.
 */
package com.belrinor.bluetoothmesh.adk_low;

/**
 * A model of the local node as the native stack hands it out (mesh_stack_bt_sig_model,
 * mesh_stack_vendor_model, mesh_stack_iterate_models). The stack returns the same object for the
 * same model, so callers compare models by reference.
 */
public class Model {
    private int elem;
    private int vendorId;
    private int modelId;

    public Model(int elem, int vendorId, int modelId) {
        this.elem = elem;
        this.vendorId = vendorId;
        this.modelId = modelId;
    }

    /**
     * Index of the local element that holds the model.
     */
    public int getElem() {
        return elem;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getModelId() {
        return modelId;
    }

    @Override
    public String toString() {
        return "Model{elem=" + elem + ", vendorId=" + vendorId + ", modelId=" + modelId + "}";
    }
}
