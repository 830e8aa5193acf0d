/*
 * Describes a local vendor model for the notification-control layer: which local vendor model,
 * which opcodes, and which handler receives its incoming messages. The job-based constructors
 * derive the local model from the job's vendor model. Only the register job also supplies opcodes
 * and a handler, so requests built from the other jobs carry null for both. equals and hashCode
 * compare the opcodes by content and the model and handler with their own equals, so two requests
 * match only when all three parts match.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request;

import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorIsRegisteredJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorPublicationSettingsGetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorRegisterSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorUnregisterSettingsJob;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.LocalVendorSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.LocalVendorSettingsMessageHandler;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.VendorSettingsCallback;

import java.util.Arrays;
import java.util.Objects;

public class VendorNotificationRequest {

    private LocalVendorModel localVendorModel;
    /**
     * Null unless the request was built with settings or from a register job.
     */
    private byte[] opCodes;
    private LocalVendorSettingsMessageHandler localVendorSettingsMessageHandler;

    public VendorNotificationRequest(LocalVendorModel localVendorModel) {
        this.localVendorModel = localVendorModel;
    }

    /**
     * Takes the opcodes and handler straight from the settings, unlike the register-job
     * constructor, which wraps a callback.
     */
    public VendorNotificationRequest(LocalVendorModel localVendorModel, LocalVendorSettings localVendorSettings) {
        this(localVendorModel);
        opCodes = localVendorSettings.getOpCodes();
        localVendorSettingsMessageHandler = localVendorSettings.getLocalVendorSettingsMessageHandler();
    }

    public VendorNotificationRequest(VendorIsRegisteredJob job) {
        this(localVendorModel(job.getModel()));
    }

    public VendorNotificationRequest(VendorPublicationSettingsGetJob job) {
        this(localVendorModel(job.getModel()));
    }

    /**
     * The job's opcodes are registered, and incoming messages go to its VendorSettingsCallback.
     */
    public VendorNotificationRequest(VendorRegisterSettingsJob job) {
        this(localVendorModel(job.getModel()));
        opCodes = job.getSettings().getOpCodes();
        final VendorModelImpl model = job.getModel();
        final VendorSettingsCallback vendorCallback = job.getSettings().getVendorCallback();
        // With no callback the handler stays null, so messages for these opcodes have no handler
        // on this request.
        if (vendorCallback != null) {
            // The adapter drops the LocalVendorModel argument it is given and passes the job's
            // VendorModelImpl instead. Each construction makes a new lambda, and Java compares
            // lambdas by identity, so requests from two register jobs that both have callbacks
            // differ by handler even when the callback is the same.
            localVendorSettingsMessageHandler = (localVendorModel, sourceAddress, destinationAddress, appKeyIndex, opCode, parameters, ttl) ->
                    vendorCallback.handleMessage(model, sourceAddress, destinationAddress, appKeyIndex, opCode, parameters, ttl);
        }
    }

    public VendorNotificationRequest(VendorUnregisterSettingsJob job) {
        this(localVendorModel(job.getModel()));
    }

    /**
     * The local vendor model with the company and model identifiers of the job's model.
     */
    private static LocalVendorModel localVendorModel(VendorModelImpl model) {
        return new LocalVendorModel(model.vendorCompanyIdentifier(), model.vendorAssignedModelIdentifier());
    }

    public byte[] getOpCodes() {
        return opCodes;
    }

    public LocalVendorSettingsMessageHandler getLocalVendorSettingsMessageHandler() {
        return localVendorSettingsMessageHandler;
    }

    public LocalVendorModel getLocalVendorModel() {
        return localVendorModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VendorNotificationRequest that = (VendorNotificationRequest) o;
        // Arrays.equals compares opcode contents, so separate arrays with the same bytes match,
        // and two null arrays match too.
        return Arrays.equals(opCodes, that.opCodes) &&
                Objects.equals(localVendorModel, that.localVendorModel) &&
                Objects.equals(localVendorSettingsMessageHandler, that.localVendorSettingsMessageHandler);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(localVendorModel, localVendorSettingsMessageHandler);
        // Folds in the opcode contents the same way equals compares them, which keeps hashCode
        // consistent with equals.
        result = 31 * result + Arrays.hashCode(opCodes);
        return result;
    }
}
