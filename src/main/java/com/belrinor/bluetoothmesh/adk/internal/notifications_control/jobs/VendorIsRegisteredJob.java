/*
 * Asks whether notification handlers are registered for a vendor model and reports the answer to a
 * callback. accept routes the job to the vendor notification visitor, and either that visitor's
 * result or a timeout ends in handle. handle calls error when an error type is present and
 * otherwise calls success with the registration flag taken from the response. With no callback
 * set, handle does nothing.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request.VendorNotificationRequest;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.VendorNotificationResponse;
import com.belrinor.bluetoothmesh.adk.notification_control.VendorIsRegisteredCallback;

public class VendorIsRegisteredJob extends JobBase {

    private VendorModelImpl model;
    private VendorIsRegisteredCallback callback;

    @Override
    public VendorIsRegisteredJob cloneVisitable() {
        // The clone shares the same model and callback references; these two fields are the job's
        // only own state.
        VendorIsRegisteredJob job = new VendorIsRegisteredJob();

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
        VendorNotificationResponse response = new VendorNotificationResponse();
        response.setAreHandlersRegistered(false);

        // The request is null on timeout; handle never reads the request.
        handle(null, response, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    public VendorModelImpl getModel() {
        return model;
    }

    public void setModel(VendorModelImpl model) {
        this.model = model;
    }

    public VendorIsRegisteredCallback getCallback() {
        return callback;
    }

    public void setCallback(VendorIsRegisteredCallback callback) {
        this.callback = callback;
    }

    public void handle(VendorNotificationRequest request, VendorNotificationResponse response, ErrorType errorType) {
        // A job created without a callback silently drops its result, both on success and on
        // timeout.
        if (callback == null) return;

        if (errorType != null) {
            callback.error(model, errorType);
        } else {
            // Reached only when errorType is null. The response is then the adapter's return value
            // and is dereferenced here, so it must not be null.
            callback.success(model, response.areHandlersRegistered());
        }
    }
}
