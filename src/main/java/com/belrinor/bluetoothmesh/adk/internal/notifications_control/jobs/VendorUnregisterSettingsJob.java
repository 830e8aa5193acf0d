/*
 * Unregisters vendor notification settings for a model and reports the outcome to the same kind of
 * callback the registration job uses. accept hands the job to the vendor notification visitor, and
 * both its result and a timeout end in handle. That method calls error when an error type is
 * present and success otherwise; without a callback it does nothing. Unlike registration, no
 * settings object is carried.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request.VendorNotificationRequest;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.VendorNotificationResponse;
import com.belrinor.bluetoothmesh.adk.notification_control.VendorRegistrationCallback;

public class VendorUnregisterSettingsJob extends JobBase {

    private VendorModelImpl model;
    private VendorRegistrationCallback callback;

    @Override
    public VendorUnregisterSettingsJob cloneVisitable() {
        // The clone copies only the model and callback, which are the job's whole state.
        VendorUnregisterSettingsJob job = new VendorUnregisterSettingsJob();

        job.setModel(model);
        job.setCallback(callback);

        return job;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getVendorNotificationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // A timeout reports a timeout error type with null request and response.
        handle(null, null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    public VendorModelImpl getModel() {
        return model;
    }

    public void setModel(VendorModelImpl model) {
        this.model = model;
    }

    public VendorRegistrationCallback getCallback() {
        return callback;
    }

    public void setCallback(VendorRegistrationCallback callback) {
        this.callback = callback;
    }

    /**
     * The request and response are ignored; only the presence of an error type decides which
     * callback method runs.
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
