/*
 * Describes a vendor model hosted on the local device by element index, company identifier and
 * model identifier. It also tracks which app keys are bound to the model and any notification
 * settings attached to it. The identifiers are fixed at construction, while the bound-key set and
 * the settings change through the add, remove and set methods.
 */
package com.belrinor.bluetoothmesh.adk.configuration;

import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.LocalVendorSettings;

import java.util.HashSet;
import java.util.Set;

public class LocalVendorModel {
    private static final String TAG = LocalVendorModel.class.getSimpleName();

    private final int indexOfElement;
    private final int companyIdentifier;
    private final int assignedModelIdentifier;

    /**
     * A HashSet, so adding an app key that is already present by equals leaves a single entry.
     */
    private final Set<AppKey> boundAppKeys = new HashSet<>();
    private LocalVendorSettings localVendorSettings;

    public LocalVendorModel(int indexOfElement, int companyIdentifier, int assignedModelIdentifier) {
        Logger.v(TAG, "LocalVendorModel: indexOfElement " + indexOfElement + " companyIdentifier " + companyIdentifier + " assignedModelIdentifier " + assignedModelIdentifier);
        this.indexOfElement = indexOfElement;
        this.companyIdentifier = companyIdentifier;
        this.assignedModelIdentifier = assignedModelIdentifier;
    }

    public LocalVendorModel(int companyIdentifier, int assignedModelIdentifier) {
        // Defaults the element index to 0.
        this(0, companyIdentifier, assignedModelIdentifier);
    }

    public int getIndexOfElement() {
        return indexOfElement;
    }

    public int getCompanyIdentifier() {
        return companyIdentifier;
    }

    public int getAssignedModelIdentifier() {
        return assignedModelIdentifier;
    }

    public void setLocalVendorSettings(LocalVendorSettings localVendorSettings) {
        this.localVendorSettings = localVendorSettings;
    }

    public void removeLocalVendorSettings() {
        // After this, getLocalVendorSettings returns null until new settings are set.
        this.localVendorSettings = null;
    }

    public void addBoundAppKey(AppKey appKey) {
        boundAppKeys.add(appKey);
    }

    public void removeUnboundAppKey(AppKey appKey) {
        boundAppKeys.remove(appKey);
    }

    public LocalVendorSettings getLocalVendorSettings() {
        return localVendorSettings;
    }

    public Set<AppKey> getBoundAppKeys() {
        // Returns the live set, not a copy, so a caller's changes alter this model's bindings.
        return boundAppKeys;
    }
}
