/*
 * Reports whether a vendor model is registered, or the error that prevented an answer.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;

public interface VendorIsRegisteredCallback {
    void success(VendorModel model, boolean isRegistered);
    void error(VendorModel model, ErrorType errorType);
}
