/*
 * Reads a model's subscription list and passes it, mapped as a set, to an optional callback.
 * Unlike the add and clear jobs, handle never changes the model's local settings; it only forwards
 * the result or the error. A timeout reaches the callback as a TIMEOUT error with a null response.
 * Without a callback, both results and errors are dropped.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.SigNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.mappers.SubscriptionSettingsMapper;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionSettingsSetCallback;

public  class SubscriptionSettingsGetJob  extends JobBase {

    private ModelImpl model;
    private SubscriptionSettingsSetCallback callback;
    private SubscriptionSettingsMapper responseMapper = new SubscriptionSettingsMapper();

    public ModelImpl getModel() {
        return model;
    }

    public void setModel(ModelImpl model) {
        this.model = model;
    }

    public SubscriptionSettingsSetCallback getCallback() {
        return callback;
    }

    public void setCallback(SubscriptionSettingsSetCallback callback) {
        this.callback = callback;
    }

    void setResponseMapper(SubscriptionSettingsMapper responseMapper) {
        this.responseMapper = responseMapper;
    }

    public void handle(SigNotificationResponse response, ErrorType error) {
        if (callback != null) {
            if (error != null) {
                callback.error(model, error);
            } else {
                // Only this branch uses the response, so a null response is mapped only when no
                // error was given.
                callback.success(model, responseMapper.mapAsSet(response));
            }
        }
    }

    //region JobBase
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getSigNotificationControlVisitor().visit(this);
    }

    @Override
    public boolean shouldTimeout() {
        return false;
    }

    @Override
    public void timeout() {
        // A timeout hands the callback a TIMEOUT error and leaves the response null.
        handle(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public SubscriptionSettingsGetJob cloneVisitable() {
        // Copies the model and callback; the clone gets a fresh default response mapper.
        SubscriptionSettingsGetJob job = new SubscriptionSettingsGetJob();

        job.setModel(model);
        job.setCallback(callback);

        return job;
    }
    //endregion
}
