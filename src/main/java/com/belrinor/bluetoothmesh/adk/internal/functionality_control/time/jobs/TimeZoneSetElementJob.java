/*
 * Delivers the result of a time zone set request aimed at one element. handleResult picks error
 * first, then a parsed status on response, else UNKNOWN. Each path makes exactly one callback call
 * with the element and group. accept sends the job to the time visitor, and cloneVisitable builds
 * a new job holding the same element, group, callback and request.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeZoneSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeZoneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeSetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeZoneStatusImpl;

public class TimeZoneSetElementJob extends TimeSetElementJobBase<TimeZoneSet, TimeZoneStatus> {

    @Override
    public void handleResult(TimeClientResponse response, ErrorType error) {
        // Checked before the response, so a timeout, which gives a null response with a TIMEOUT
        // error, takes this branch.
        if (error != null) {
            getCallback().error(getElement(), getGroup(), error);
        } else if (response != null) {
            // The status after the set comes back as raw data and is parsed here before being
            // handed to the callback.
            TimeZoneStatus timeZoneStatus = new TimeZoneStatusImpl(response.getData());
            getCallback().success(getElement(), getGroup(), timeZoneStatus);
        } else {
            // Reached only when both arguments are null; the callback still fires once, with
            // UNKNOWN.
            getCallback().error(getElement(), getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlTimeVisitor().visit(this);
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The clone holds the same references for element, group, callback and request as this
        // job.
        TimeZoneSetElementJob visitable = new TimeZoneSetElementJob();
        visitable.setElement(getElement());
        visitable.setGroup(getGroup());
        visitable.setCallback(getCallback());
        visitable.setRequest(getRequest());

        return visitable;
    }
}
