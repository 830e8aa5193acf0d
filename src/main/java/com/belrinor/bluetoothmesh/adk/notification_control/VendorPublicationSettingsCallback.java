/*
 * Delivers the publication settings of a vendor model, or the model and ErrorType when getting
 * them fails.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;

public interface VendorPublicationSettingsCallback {
    void success(VendorModel model, PublicationSettings settings);
    void error(VendorModel model, ErrorType errorType);
}
