/*
 * Mutable result holder for vendor notification queries: a flag for whether handlers are
 * registered, plus publish parameters; these stay false and null until their setters are called.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response;

import com.belrinor.bluetoothmesh.adk_low.PublishParameters;

public class VendorNotificationResponse {

    private boolean areHandlersRegistered;
    private PublishParameters publishParameters;

    public boolean areHandlersRegistered() {
        return areHandlersRegistered;
    }

    public void setAreHandlersRegistered(boolean areHandlersRegistered) {
        this.areHandlersRegistered = areHandlersRegistered;
    }

    public PublishParameters getPublishParameters() {
        return publishParameters;
    }

    public void setPublishParameters(PublishParameters publishParameters) {
        this.publishParameters = publishParameters;
    }
}
