/*
 * Base for light control jobs aimed at a single element. It holds the target element and a typed
 * callback, takes the destination address from the element, and turns each handleResult call into
 * exactly one callback call. Subclasses supply only the status parsing. The element and callback
 * must be set before getDst or handleResult runs.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;

public abstract class LightControlElementJobBase<T extends LightControlRequest, U extends LightControlResponse>
    extends LightControlJobBase<T> {

    private LightControlElementCallback<U> callback;
    private ElementImpl element;

    @Override
    public void handleResult(LightControlClientResponse clientResponse, ErrorType errorType) {
        // An error always wins. Otherwise a response is parsed into a status. With neither, the
        // job succeeds with a null status only when it was unacknowledged; an acknowledged job
        // with no reply reports UNKNOWN. Example: a timeout arrives as (null, TIMEOUT) and goes to
        // callback.error with TIMEOUT.
        if (errorType != null) {
            callback.error(getElement(), getGroup(), errorType);
        } else {
            if (clientResponse != null) {
                callback.success(getElement(), getGroup(), createStatus(clientResponse.getData()));
            } else {
                // if job was not acknowledged, it means we have only sent a message
                // without expecting status.
                if (!getFlags().getAcknowledged()) {
                    callback.success(getElement(), getGroup(), null);
                } else {
                    callback.error(getElement(), getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
                }
            }
        }
    }

    public ElementImpl getElement() {
        return element;
    }

    public void setElement(ElementImpl element) {
        this.element = element;
    }

    /**
     * Reads the address from the element each time it is called, so it throws NullPointerException
     * if no element has been set.
     */
    public int getDst() {
        return element.getAddress();
    }

    public LightControlElementCallback<U> getCallback() {
        return callback;
    }

    public void setCallback(LightControlElementCallback<U> callback) {
        this.callback = callback;
    }

    /**
     * Builds the typed status from the response payload bytes; only called when a response is
     * present.
     */
    protected abstract U createStatus(byte[] data);
}
