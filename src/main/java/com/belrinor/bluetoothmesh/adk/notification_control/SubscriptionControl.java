package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.PublicationSettingsGetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.PublicationSettingsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsAddJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsClearJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsGetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsRemoveJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;

/**
 * Use to control settings for publication and subscription for a single model
 */

public class SubscriptionControl {

  private static final String TAG = SubscriptionControl.class.getSimpleName();

  private final ModelImpl model;
  private final FlowControl flowControl;

  /**
   * Throws ClassCastException if model is not a ModelImpl.
   */
  public SubscriptionControl(Model model) {
    this.model = (ModelImpl) model;
    // Queues jobs on the flow control of the network that owns the model's node.
    this.flowControl = this.model.getMeshElementImpl().getNodeImpl().getNetworkImpl().getFlowControl();
  }

  public Model getModel() {
    return model;
  }

  /**
   * Gets publication settings for associated model from specific node
   *
   * @param callback Publication settings callback implementation
   */
  public void publicationSettings(PublicationSettingsCallback callback) {
    Logger.d(TAG, "publicationSettings: enqueue get publication settings job");

    PublicationSettingsGetJob job = new PublicationSettingsGetJob();
    job.setModel(model);
    job.setCallback(callback);

    flowControl.enqueueJob(job);
  }

  /**
   * Sets publication settings for associated model from specific node
   *
   * @param settings Settings for publication
   * @param callback Publication settings callback
   */
  public void setPublicationSettings(PublicationSettings settings, PublicationSettingsCallback callback) {
    Logger.d(TAG, "setPublicationSettings: enqueue set publication settings job");

    PublicationSettingsSetJob job = new PublicationSettingsSetJob();
    job.setModel(model);
    job.setPublicationSettings(settings);
    job.setCallback(callback);

    flowControl.enqueueJob(job);
  }

  /**
   * Clear publication settings from specific model
   *
   * @param callback Publication settings callback
   */
  public void clearPublicationSettings(PublicationSettingsCallback callback) {
    Logger.d(TAG, "clearPublicationSettings: enqueue clear publication settings job");

    PublicationSettingsSetJob job = new PublicationSettingsSetJob();
    job.setModel(model);
    // Clearing is a set job with a default PublicationSettings, so the same callback reports the
    // cleared values.
    job.setPublicationSettings(new PublicationSettings());
    job.setCallback(callback);

    flowControl.enqueueJob(job);
  }

  /**
   * Get subscription settings for associated model
   *
   * @param callback Subscription settings get callback
   */
  public void subscriptionSettings(SubscriptionSettingsSetCallback callback) {
    Logger.d(TAG, "subscriptionSettings: enqueue get subscription settings job");

    SubscriptionSettingsGetJob job = new SubscriptionSettingsGetJob();
    job.setModel(model);
    job.setCallback(callback);

    flowControl.enqueueJob(job);
  }

  /**
   * Sets subscription settings for associated model
   *
   * @param settings Settings for model
   *
   * @param callback Subscription settings callback
   */
  public void setSubscriptionSettings(SubscriptionSettings settings, SubscriptionSettingsCallback callback) {
    Logger.d(TAG, "setSubscriptionSettings: enqueue set subscription settings job");

    SubscriptionSettingsSetJob job = new SubscriptionSettingsSetJob();
    job.setModel(model);
    job.setSettings(settings);
    job.setCallback(callback);

    flowControl.enqueueJob(job);
  }

  /**
   * Clears subscription settings for associated model
   *
   * @param callback Subscription settings callback
   */
  public void clearSubscriptionSettings(SubscriptionSettingsSetCallback callback) {
    Logger.d(TAG, "clearSubscriptionSettings: enqueue clear subscription settings job");

    SubscriptionSettingsClearJob job = new SubscriptionSettingsClearJob();
    job.setModel(model);
    job.setCallback(callback);

    flowControl.enqueueJob(job);
  }

  /**
   * Adds subscription settings for associated model
   *
   * @param settings Settings for a single subscription
   *
   * @param callback Subscription settings callback
   */
  public void addSubscriptionSettings(SubscriptionSettings settings, SubscriptionSettingsCallback callback) {
    Logger.d(TAG, "addSubscriptionSettings: enqueue add subscription settings job");

    SubscriptionSettingsAddJob job = new SubscriptionSettingsAddJob();
    job.setModel(model);
    job.setSettings(settings);
    job.setCallback(callback);

    flowControl.enqueueJob(job);
  }

  /**
   * Delete subscription settings for associated model
   *
   * @param settings Settings for deleting a single subscription
   *
   * @param callback Subscription settings callback
   */
  public void removeSubscriptionSettings(SubscriptionSettings settings, SubscriptionSettingsCallback callback) {
    Logger.d(TAG, "removeSubscriptionSettings: enqueue remove subscription settings job");

    SubscriptionSettingsRemoveJob job = new SubscriptionSettingsRemoveJob();
    job.setModel(model);
    job.setSettings(settings);
    job.setCallback(callback);

    flowControl.enqueueJob(job);
  }
}
