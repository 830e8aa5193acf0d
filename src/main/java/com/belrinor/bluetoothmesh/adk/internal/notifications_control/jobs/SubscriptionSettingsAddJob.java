/*
 * Adds a subscription to a model and reports the result to an optional callback. On success,
 * handle records the settings in the model's local settings before calling the callback, so the
 * callback sees the added subscription. On an error, including a timeout, the model is left
 * unchanged. The job is dispatched through the SIG notification branch of the flow-control
 * visitor, and its clone carries the same model, settings and callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.SigNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.mappers.SubscriptionSettingsMapper;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionSettingsCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;

public  class SubscriptionSettingsAddJob extends JobBase {

    private ModelImpl model;
    private SubscriptionSettings settings;
    private SubscriptionSettingsCallback callback;
    private SubscriptionSettingsMapper responseMapper = new SubscriptionSettingsMapper();

    public ModelImpl getModel() {
        return model;
    }

    public void setModel(ModelImpl model) {
        this.model = model;
    }

    public SubscriptionSettings getSettings() {
        return settings;
    }

    public void setSettings(SubscriptionSettings settings) {
        this.settings = settings;
    }

    public SubscriptionSettingsCallback getCallback() {
        return callback;
    }

    public void setCallback(SubscriptionSettingsCallback callback) {
        this.callback = callback;
    }

    void setResponseMapper(SubscriptionSettingsMapper responseMapper) {
        this.responseMapper = responseMapper;
    }

    public void handle(SigNotificationResponse response, ErrorType error) {
        // The local state changes only when no error is passed, whether or not a callback is set.
        if (error == null) {
            model.getModelSettings().addSubscription(settings);
        }

        if (callback != null) {
            if (error != null) {
                callback.error(model, error);
            } else {
                // Maps the response with map, while the clear and get jobs use mapAsSet.
                callback.success(model, responseMapper.map(response));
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
        // A timeout passes a null response together with an error, so the subscription is not
        // added locally.
        handle(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public SubscriptionSettingsAddJob cloneVisitable() {
        // The clone gets a fresh default response mapper, not the one set on this job.
        SubscriptionSettingsAddJob job = new SubscriptionSettingsAddJob();

        job.setModel(model);
        job.setSettings(settings);
        job.setCallback(callback);

        return job;
    }
    //endregion
}
