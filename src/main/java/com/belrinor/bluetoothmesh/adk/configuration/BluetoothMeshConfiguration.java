/*
 * Bundles the local vendor models and the resource limits handed to BluetoothMesh.initialize. The
 * no-argument form starts with an empty model list and default limits.
 */
package com.belrinor.bluetoothmesh.adk.configuration;

import java.util.ArrayList;
import java.util.List;

public class BluetoothMeshConfiguration {

    private final List<LocalVendorModel> localVendorModels;
    private BluetoothMeshConfigurationLimits limits;

    public BluetoothMeshConfiguration() {
        this(new ArrayList<>());
    }

    public BluetoothMeshConfiguration(List<LocalVendorModel> localVendorModels) {
        // Stores the caller's list itself, so later changes to that list, or to the one returned
        // by getLocalVendorModels, show up here.
        this.localVendorModels = localVendorModels;
        this.limits = new BluetoothMeshConfigurationLimits();
    }

    public BluetoothMeshConfiguration(List<LocalVendorModel> localVendorModels, BluetoothMeshConfigurationLimits limits) {
        this.localVendorModels = localVendorModels;
        // Nothing rejects a null limits object, either here or in setLimits.
        this.limits = limits;
    }

    public List<LocalVendorModel> getLocalVendorModels() {
        return localVendorModels;
    }

    public BluetoothMeshConfigurationLimits getLimits() {
        return limits;
    }

    public void setLimits(BluetoothMeshConfigurationLimits limits) {
        this.limits = limits;
    }
}
