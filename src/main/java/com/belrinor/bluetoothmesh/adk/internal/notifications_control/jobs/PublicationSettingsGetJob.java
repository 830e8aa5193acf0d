/*
 * Reads a model's publication settings and reports them to an optional callback. The flow-control
 * visitor dispatches the job through accept, and results arrive through handle as a response or an
 * error. handle first notifies the callback, then stores the response's publish parameters on the
 * model and saves the database. A timeout goes through handle with a null response, so it reaches
 * the callback as an error without changing the stored settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.PublishImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.SigNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.mappers.PublicationSettingsMapper;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.notification_control.PublicationSettingsCallback;

public class PublicationSettingsGetJob extends JobBase {

    private static final String TAG = PublicationSettingsGetJob.class.getSimpleName();

    private ModelImpl model;
    private PublicationSettingsCallback callback;
    /**
     * Can be replaced through the package-private setter; a cloned job always starts with a fresh
     * default mapper.
     */
    private PublicationSettingsMapper responseMapper = new PublicationSettingsMapper();

    public ModelImpl getModel() {
        return model;
    }

    public void setModel(ModelImpl model) {
        this.model = model;
    }

    public PublicationSettingsCallback getCallback() {
        return callback;
    }

    public void setCallback(PublicationSettingsCallback callback) {
        this.callback = callback;
    }

    void setResponseMapper(PublicationSettingsMapper responseMapper) {
        this.responseMapper = responseMapper;
    }

    public void handle(SigNotificationResponse response, ErrorType error) {
        if (callback != null) {
            if (error != null) {
                callback.error(model, error);
            } else {
                callback.success(model, responseMapper.map(response));
            }
        }

        // Runs whether or not an error was passed; only a null response skips the update.
        updatePublish(response);
    }

    void updatePublish(SigNotificationResponse response) {
        if (response != null) {
            PublishImpl publish = new PublishImpl(response.getParameters());
            // Replaces the model's publish entry with one built from the returned parameters.
            getModel().getModelSettings().setPublish(publish);

            try {
                BluetoothMeshImpl.getInstance().saveDatabase();
            } catch (DatabaseException e) {
                // A failed save is only logged; the publish entry held in memory stays updated and
                // the callback is not told.
                Logger.e(TAG, "handle error: " + e.toString());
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
        handle(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public PublicationSettingsGetJob cloneVisitable() {
        // Copies the model and callback only; the clone keeps its own default response mapper.
        PublicationSettingsGetJob job = new PublicationSettingsGetJob();
        job.setModel(model);
        job.setCallback(callback);

        return job;
    }
    //endregion
}
