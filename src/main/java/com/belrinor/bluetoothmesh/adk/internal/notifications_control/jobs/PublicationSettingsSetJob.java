/*
 * Writes publication settings to a model and reports the outcome to an optional callback. Results
 * arrive through handleSuccess or handleError. A success first updates the model's stored publish
 * entry and saves the database, then tells the callback, so the callback sees the updated model.
 * Errors, including timeouts, only notify the callback and leave the stored settings unchanged.
 * publicationSettings must be set before a success is handled, because updatePublish compares it
 * with default settings.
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
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;

public class PublicationSettingsSetJob extends JobBase {

    private static final String TAG = PublicationSettingsSetJob.class.getSimpleName();

    private ModelImpl model;
    private PublicationSettings publicationSettings;
    private PublicationSettingsCallback callback;
    private PublicationSettingsMapper responseMapper = new PublicationSettingsMapper();

    public ModelImpl getModel() {
        return model;
    }

    public void setModel(ModelImpl model) {
        this.model = model;
    }

    public PublicationSettings getPublicationSettings() {
        return publicationSettings;
    }

    public void setPublicationSettings(PublicationSettings publicationSettings) {
        this.publicationSettings = publicationSettings;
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

    public void handleSuccess(SigNotificationResponse response) {
        // Updating before the callback means the callback already sees the new publish entry on
        // the model.
        updatePublish(response);

        if (callback != null) {
            callback.success(model, responseMapper.map(response));
        }
    }

    public void handleError(ErrorType error) {
        if (callback != null) {
            callback.error(model, error);
        }
    }

    void updatePublish(SigNotificationResponse response) {
        if (response != null) {
            PublishImpl publish = new PublishImpl(response.getParameters());
            getModel().getModelSettings().setPublish(publish);
        }

        // Settings equal to a freshly constructed PublicationSettings are treated as a removal:
        // the publish entry is cleared to null, overriding any entry stored from the response just
        // above.
        PublicationSettings emptyPublicationSettings = new PublicationSettings();
        // publicationSettings must not be null here, or equals throws NullPointerException.
        if (publicationSettings.equals(emptyPublicationSettings)) {
            getModel().getModelSettings().setPublish(null);
        }

        // Saves even when response is null, so a clear on its own is still persisted.
        try {
            BluetoothMeshImpl.getInstance().saveDatabase();
        } catch (DatabaseException e) {
            // A failed save is only logged, and the callback still reports success afterwards.
            Logger.e(TAG, "handle error: " + e.toString());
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
        // A timeout reaches the callback as a TIMEOUT error; the model is not touched.
        handleError(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public PublicationSettingsSetJob cloneVisitable() {
        // Copies the model, the settings reference and the callback; the clone gets a fresh
        // default response mapper.
        PublicationSettingsSetJob job = new PublicationSettingsSetJob();

        job.setModel(model);
        job.setPublicationSettings(publicationSettings);
        job.setCallback(callback);

        return job;
    }
    //endregion
}
