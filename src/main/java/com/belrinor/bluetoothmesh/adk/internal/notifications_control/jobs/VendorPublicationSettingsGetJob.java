/*
 * Fetches the publication settings of a vendor model and reports them to a callback. accept sends
 * the job to the vendor notification visitor, whose adapter result, or a timeout, ends in handle.
 * On success the raw response is converted by a mapper before it reaches the callback; on error
 * the callback gets the model and error type. Without a callback, handle does nothing.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request.VendorNotificationRequest;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.VendorNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.mappers.PublicationSettingsMapper;
import com.belrinor.bluetoothmesh.adk.notification_control.VendorPublicationSettingsCallback;

public class VendorPublicationSettingsGetJob extends JobBase {

    private VendorModelImpl model;
    private VendorPublicationSettingsCallback callback;
    /**
     * Turns the adapter's raw response into the value given to the callback. It is created in the
     * constructor and can be replaced through the package-private setter.
     */
    private PublicationSettingsMapper responseMapper;

    public VendorPublicationSettingsGetJob() {
        responseMapper = new PublicationSettingsMapper();
    }

    @Override
    public VendorPublicationSettingsGetJob cloneVisitable() {
        // The clone gets a fresh default mapper from the constructor. A mapper set on the original
        // through setResponseMapper is not carried over.
        VendorPublicationSettingsGetJob job = new VendorPublicationSettingsGetJob();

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
        // The timeout passes a null request and response. Because the error type is non-null, the
        // mapper is never asked to map the null response.
        handle(null, null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    public VendorModelImpl getModel() {
        return model;
    }

    public void setModel(VendorModelImpl model) {
        this.model = model;
    }

    public VendorPublicationSettingsCallback getCallback() {
        return callback;
    }

    public void setCallback(VendorPublicationSettingsCallback callback) {
        this.callback = callback;
    }

    void setResponseMapper(PublicationSettingsMapper responseMapper) {
        this.responseMapper = responseMapper;
    }

    public void handle(VendorNotificationRequest request, VendorNotificationResponse response, ErrorType errorType) {
        if (callback == null) return;

        if (errorType != null) {
            callback.error(model, errorType);
        } else {
            // The mapper runs only on this success path, with the response the visitor obtained
            // from the adapter.
            callback.success(model, responseMapper.map(response));
        }
    }

}
