/*
 * Delivers the result of a time zone get request aimed at a single element, and lets flow control
 * dispatch and duplicate the job. handleResult turns an error, a response or neither into exactly
 * one callback call carrying the element and group. accept hands the job to the time-specific
 * visitor taken from the flow-control visitor, and cloneVisitable builds a fresh job with the same
 * element, group, callback and request. A timeout from the base class arrives here as a null
 * response with a TIMEOUT error.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeZoneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeZoneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeZoneStatusImpl;

public class TimeZoneGetElementJob extends TimeGetElementJobBase<TimeZoneGet, TimeZoneStatus> {

    @Override
    public void handleResult(TimeClientResponse response, ErrorType error) {
        // The error check comes first, so a timeout, which passes a null response, is reported as
        // an error and not as a missing response.
        if (error != null) {
            getCallback().error(getElement(), getGroup(), error);
        } else if (response != null) {
            // The raw payload bytes of the response are parsed into the status object handed to
            // the caller.
            TimeZoneStatus timeZoneStatus = new TimeZoneStatusImpl(response.getData());
            getCallback().success(getElement(), getGroup(), timeZoneStatus);
        } else {
            // With neither a response nor an error, the callback still gets one call, marked
            // UNKNOWN, so the caller is never left waiting.
            getCallback().error(getElement(), getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlTimeVisitor().visit(this);
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The clone shares the same element, group, callback and request references, since the
        // setters only assign them.
        TimeZoneGetElementJob visitable = new TimeZoneGetElementJob();
        visitable.setElement(getElement());
        visitable.setGroup(getGroup());
        visitable.setCallback(getCallback());
        visitable.setRequest(getRequest());

        return visitable;
    }
}
