/*
 * Registers vendor notification settings for a model and reports the outcome to a registration
 * callback. accept dispatches to the vendor notification visitor, which builds a request from this
 * job and ends in handle with no response object. A timeout also ends in handle, with a timeout
 * error. Success carries only the model, and without a callback handle does nothing.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request.VendorNotificationRequest;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.VendorNotificationResponse;
import com.belrinor.bluetoothmesh.adk.notification_control.VendorRegistrationCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.VendorRegistrationSettings;

public class VendorRegisterSettingsJob extends JobBase {

    private VendorModelImpl model;
    /**
     * Kept on the job for whoever builds the request from it; handle itself does not use it.
     */
    private VendorRegistrationSettings settings;
    private VendorRegistrationCallback callback;

    @Override
    public VendorRegisterSettingsJob cloneVisitable() {
        // The clone copies all three references, so it carries the same model, settings and
        // callback as the original.
        VendorRegisterSettingsJob job = new VendorRegisterSettingsJob();

        job.setModel(model);
        job.setSettings(settings);
        job.setCallback(callback);

        return job;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getVendorNotificationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // On timeout both request and response are null; only the error type matters to handle.
        handle(null, null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    public VendorModelImpl getModel() {
        return model;
    }

    public void setModel(VendorModelImpl model) {
        this.model = model;
    }

    public VendorRegistrationSettings getSettings() {
        return settings;
    }

    public void setSettings(VendorRegistrationSettings settings) {
        this.settings = settings;
    }

    public VendorRegistrationCallback getCallback() {
        return callback;
    }

    public void setCallback(VendorRegistrationCallback callback) {
        this.callback = callback;
    }

    /**
     * The request and response parameters are ignored, and the callback receives either the model
     * alone or the model with the error.
     */
    public void handle(VendorNotificationRequest request, VendorNotificationResponse response, ErrorType errorType) {
        if (callback == null) return;

        if (errorType != null) {
            callback.error(model, errorType);
        } else {
            callback.success(model);
        }
    }

}
