/*
 * Signals the end of a vendor model's register or unregister request, or its failure with an
 * ErrorType.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;

public interface VendorRegistrationCallback {
    void success(VendorModel model);
    void error(VendorModel model, ErrorType errorType);
}
