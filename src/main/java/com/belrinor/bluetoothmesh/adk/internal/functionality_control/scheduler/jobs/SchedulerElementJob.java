/*
 * Base for scheduler jobs aimed at a single element. It holds the target element and the callback,
 * and maps each outcome of a request to exactly one callback call.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerRequest;

public abstract class SchedulerElementJob<REQ extends SchedulerRequest<REQ, RES>, RES extends SchedulerResponse> extends SchedulerJob<REQ, RES> {

    private Element element;
    private SchedulerElementCallback<RES> callback;

    @Override
    public void handleResult(SchedulerClientResponse response, ErrorType exceptionType) {
        // Branch order matters. An error wins even for unacknowledged jobs, so a timeout still
        // reaches callback.error. An unacknowledged job then succeeds with a null status without
        // looking at the response. Only an acknowledged job with neither a response nor an error
        // reports UNKNOWN. The callback must be set before a result arrives, since every branch
        // calls it.
        if (exceptionType != null) {
            callback.error(getElement(), getGroup(), exceptionType);
        } else if (!getFlags().isAcknowledged()) {
            callback.success(getElement(), getGroup(), null);
        } else if (response == null){
            callback.error(getElement(), getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        } else {
            callback.success(getElement(), getGroup(), createStatus(response.getStatus()));
        }
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public SchedulerElementCallback<RES> getCallback() {
        return callback;
    }

    public void setCallback(SchedulerElementCallback<RES> callback) {
        this.callback = callback;
    }

}
