/*
 * Reports the result of setting, adding or removing one subscription entry, pairing the model with
 * either the subscription settings or an error type.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;

/**
 * Subscription settings (add/remove) for specific models callback
 */

public interface SubscriptionSettingsCallback {
  void success(Model model, SubscriptionSettings subscriptionSettings);
  void error(Model model, ErrorType error);
}
