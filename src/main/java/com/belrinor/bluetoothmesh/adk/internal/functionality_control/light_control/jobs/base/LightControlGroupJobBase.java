/*
 * Base for light control jobs sent to a group address. It reports outcomes to a group handler,
 * looks up the replying element in the group by source address, and carries a cancel flag that
 * other threads can read. Subclasses supply status parsing, visiting and cloning.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;

public abstract class LightControlGroupJobBase<T extends LightControlRequest, U extends LightControlResponse>
    extends LightControlJobBase<T> {

    private LightControlGroupHandler<U> handler;
    private boolean canceled = false;

    @Override
    public void handleResult(LightControlClientResponse clientResponse, ErrorType errorType) {
        if (errorType != null) {
            // The error path passes no element, only the group and the error type.
            handler.error(getGroup(), errorType);
        } else {
            if (clientResponse != null) {
                // Each response is attributed to the group member whose address matches the
                // response source.
                handler.success(getGroup().findElementByAddress(clientResponse.getSrc()),
                        getGroup(),
                        createStatus(clientResponse.getData()));
            } else {
                // if job was not acknowledged, it means we have only sent a message
                // without expecting status.
                if (!getFlags().getAcknowledged()) {
                    // No reply means no element to name, so both the element and the status are
                    // null.
                    handler.success(null, getGroup(), null);
                } else {
                    handler.error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
                }
            }
        }
    }

    /**
     * Synchronized so a cancel made on one thread is visible to isCanceled on another.
     * handleResult does not check this flag.
     */
    public synchronized void cancel() {
        canceled = true;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    protected abstract U createStatus(byte[] data);

    public LightControlGroupHandler<U> getHandler() {
        return handler;
    }

    public void setHandler(LightControlGroupHandler<U> handler) {
        this.handler = handler;
    }
}
