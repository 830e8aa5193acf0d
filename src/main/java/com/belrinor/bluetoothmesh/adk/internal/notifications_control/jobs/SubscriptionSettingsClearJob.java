/*
 * Removes every subscription from a model and reports the resulting set to an optional callback.
 * handle clears the model's locally stored subscriptions only when no error is given. It then
 * calls the callback with either the error or the response mapped as a set. A timeout arrives as a
 * TIMEOUT error with a null response, so the local subscriptions stay as they were.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.SigNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.mappers.SubscriptionSettingsMapper;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionSettingsSetCallback;

public  class SubscriptionSettingsClearJob extends JobBase {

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
        if (error == null) {
            // Clearing runs before the callback, so a success callback sees the emptied local
            // subscriptions.
            model.getModelSettings().clearSubscriptions();
        }

        if (callback != null) {
            if (error != null) {
                callback.error(model, error);
            } else {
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
        // A timeout goes through handle with an error, so the local subscriptions are not cleared.
        handle(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public SubscriptionSettingsClearJob cloneVisitable() {
        // Copies the model and callback; the clone keeps its own default response mapper.
        SubscriptionSettingsClearJob job = new SubscriptionSettingsClearJob();

        job.setModel(model);
        job.setCallback(callback);

        return job;
    }
    //endregion
}
