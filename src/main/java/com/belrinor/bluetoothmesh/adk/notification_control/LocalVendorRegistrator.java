package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.VendorNotificationControlAdapter;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request.VendorNotificationRequest;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.LocalVendorSettings;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

/**
 * Register custom vendor model for local (your devices own) node
 */
public class LocalVendorRegistrator {
    private LocalVendorModel localVendorModel;

    /**
     * Package-private; the model must then be set through setLocalVendorModel before use.
     */
    LocalVendorRegistrator() {}

    VendorNotificationControlAdapter getAdapter() {
        return VendorNotificationControlAdapter.getInstance();
    }

    void setLocalVendorModel(LocalVendorModel localVendorModel) {
        this.localVendorModel = localVendorModel;
    }

    public LocalVendorRegistrator(LocalVendorModel localVendorModel) {
        this.localVendorModel = localVendorModel;
    }

    /**
     * Checks whether or not local vendor model has been registered
     *
     * @throws BluetoothMeshException if an error occurred
     * @return a boolean value whether or not a model was registered
     */
    public boolean isRegistered() throws BluetoothMeshException {
        VendorNotificationRequest request =
                new VendorNotificationRequest(localVendorModel);
        try {
            // Registered means the engine reports handlers registered for this model.
            return getAdapter().isRegistered(request).areHandlersRegistered();
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Registers vendor model in network engine
     *
     * @param settings LocalVendorSettings containing settings to be used by library for local vendor model
     * @throws BluetoothMeshException if an error occurred
     */
    public void registerSettings(LocalVendorSettings settings) throws BluetoothMeshException {
        // The request carries the model and settings; the model is updated only after the engine
        // accepts them.
        VendorNotificationRequest request = new VendorNotificationRequest(localVendorModel, settings);

        try {
            getAdapter().registerSettings(request);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }

        // Skipped when the adapter throws, so the model never holds settings the engine rejected.
        localVendorModel.setLocalVendorSettings(settings);
    }


    /**
     * Unregisters vendor model in network engine
     *
     * @throws BluetoothMeshException if an error occurred
     */
    public void unregister() throws BluetoothMeshException {
        VendorNotificationRequest request = new VendorNotificationRequest(localVendorModel);

        try {
            getAdapter().unregisterSettings(request);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }

        // Runs only after a successful unregister; on failure the model keeps its settings.
        localVendorModel.removeLocalVendorSettings();
    }
}
