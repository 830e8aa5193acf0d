/*
 * Deprecated front end that turns requests about one vendor model into jobs and enqueues them on a
 * single flow control queue. The requests are getting publication settings, checking registration,
 * registering settings and unregistering settings. Each method fills a job with the model, any
 * input and the callback, then returns, and the result arrives later through the callback. The
 * queue is chosen once in the constructor, so every request from an instance goes through it.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorIsRegisteredJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorPublicationSettingsGetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorRegisterSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorUnregisterSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.VendorRegistrationSettings;

@Deprecated
public class VendorSubscriptionControl {

    private static final String TAG = VendorSubscriptionControl.class.getSimpleName();

    private final VendorModelImpl model;
    private final FlowControl flowControl;

    /**
     * The model must be a VendorModelImpl, or the cast throws ClassCastException. The queue comes
     * from the network of whichever subnet the node's collection yields first. A node with no
     * subnets makes next() throw NoSuchElementException.
     */
    public VendorSubscriptionControl(VendorModel model){
        Logger.v(TAG, "VendorSubscriptionControl: with model " + model);
        this.model = (VendorModelImpl) model;

        this.flowControl = this.model.getMeshElementImpl().getNodeImpl().getSubnetsImpl().iterator().next().getNetworkImpl().getFlowControl();
    }

    public VendorModel getModel() {
        return this.model;
    }

    public void publicationSettings(VendorPublicationSettingsCallback callback) {
        Logger.d(TAG, "publicationSettings: enqueue get publication settings job");
        VendorPublicationSettingsGetJob job = new VendorPublicationSettingsGetJob();
        job.setModel(this.model);
        job.setCallback(callback);

        this.flowControl.enqueueJob(job);
    }

    public void isRegistered(VendorIsRegisteredCallback callback) {
        Logger.d(TAG, "isRegistered: enqueue is registered job");
        VendorIsRegisteredJob job = new VendorIsRegisteredJob();
        job.setModel(this.model);
        job.setCallback(callback);

        this.flowControl.enqueueJob(job);
    }

    /**
     * The settings are passed to the job as given; this method does not check them.
     */
    public void registerSettings(VendorRegistrationSettings settings, VendorRegistrationCallback callback) {
        Logger.d(TAG, "registerSettings: enqueue register vendor opcodes and callbacks job");

        VendorRegisterSettingsJob job = new VendorRegisterSettingsJob();
        job.setModel(this.model);
        job.setSettings(settings);
        job.setCallback(callback);

        this.flowControl.enqueueJob(job);
    }

    /**
     * Needs no settings; the job takes only the model, and it reports through the same callback
     * type as registration.
     */
    public void unregisterSettings(VendorRegistrationCallback callback) {
        Logger.d(TAG, "unregisterSettings: enqueue unregister vendor opcodes and callbacks job");

        VendorUnregisterSettingsJob job = new VendorUnregisterSettingsJob();
        job.setModel(this.model);
        job.setCallback(callback);

        this.flowControl.enqueueJob(job);
    }

}
