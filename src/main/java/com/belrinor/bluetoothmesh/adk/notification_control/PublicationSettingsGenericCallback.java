/*
 * Delivers the publication settings read for a model, or the error that stopped the read, naming
 * the model either way.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;

public interface PublicationSettingsGenericCallback {
    void success(Model model, PublicationSettings settings);
    void error(Model model, ErrorType errorType);
}
