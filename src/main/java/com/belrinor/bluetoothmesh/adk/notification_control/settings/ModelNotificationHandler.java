/*
 * Callback pair for a model query: one method receives a GenericControlGetResponse on success, the
 * other receives the ApiException on failure.
 */
package com.belrinor.bluetoothmesh.adk.notification_control.settings;

import com.belrinor.bluetoothmesh.adk.internal.adapters.control.response.GenericControlGetResponse;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

public interface ModelNotificationHandler {
    void notification(GenericControlGetResponse genericControlGetResponse);

    void error(ApiException exception);
}
