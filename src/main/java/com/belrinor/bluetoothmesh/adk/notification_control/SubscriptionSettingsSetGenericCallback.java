/*
 * Like the single-settings subscription callback, but success carries a set of subscription
 * settings, and failure carries the model and ErrorType.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;

import java.util.Set;

public interface SubscriptionSettingsSetGenericCallback {
    void success(Model model, Set<SubscriptionSettings> settings);
    void error(Model model, ErrorType errorType);
}
