/*
 * Delivers a model's whole collection of subscription settings as a Set on success, or an error
 * type; the get and clear jobs report through it.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;

import java.util.Set;

/**
 * Set all subscription settings for model callback
 */

public interface SubscriptionSettingsSetCallback {
  void success(Model model, Set<SubscriptionSettings> subscriptionSettings);
  void error(Model model, ErrorType error);
}
