/*
 * Carries one request to make a given subscription the only one on a model, with an optional
 * callback, and finishes it when handle receives the node's response or an error. accept routes
 * the job to the SIG notification-control visitor of the flow control. A success replaces the
 * model's local subscription list before the callback runs; an error or timeout leaves it
 * untouched.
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

public class SubscriptionSettingsSetJob extends JobBase {

    private ModelImpl model;
    private SubscriptionSettings settings;
    private SubscriptionSettingsCallback callback;

    private SubscriptionSettingsMapper responseMapper = new SubscriptionSettingsMapper();

    public SubscriptionSettingsSetJob() {
        super();
    }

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

    public void handle(SigNotificationResponse response, ErrorType errorType) {

        // Clearing must come before adding: reversed, the new entry would be wiped, and without
        // the clear, older subscriptions would remain beside it; after success the local list
        // holds just this one settings object.
        if (errorType == null) {
            model.getModelSettings().clearSubscriptions();
            model.getModelSettings().addSubscription(settings);
        }

        if (callback != null) {

            if (errorType != null) {
                callback.error(model, errorType);
            } else {
                // The mapper needs a non-null response here and returns null when the response
                // carries fewer than two data bytes.
                SubscriptionSettings subscriptionSettings = responseMapper.map(response);
                callback.success(model, subscriptionSettings);
            }
        }
    }

    @Override
    public void accept(FlowControlVisitor flowControlVisitor) {
        flowControlVisitor.getSigNotificationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // The null response is never read, since a non-null error sends handle down the error
        // branch alone.
        handle(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public boolean shouldTimeout() {
        return false;
    }

    @Override
    public SubscriptionSettingsSetJob cloneVisitable() {
        // A substituted mapper is not carried over; the clone builds its own default one.
        SubscriptionSettingsSetJob job = new SubscriptionSettingsSetJob();
        job.setModel(model);
        job.setSettings(settings);
        job.setCallback(callback);

        return job;
    }
}
