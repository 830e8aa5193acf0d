/*
 * Delivers the subscription settings obtained for a model, or the ErrorType if the request failed;
 * both calls name the model.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;

public interface SubscriptionSettingsGenericCallback {
    void success(Model model, SubscriptionSettings settings);
    void error(Model model, ErrorType errorType);
}
