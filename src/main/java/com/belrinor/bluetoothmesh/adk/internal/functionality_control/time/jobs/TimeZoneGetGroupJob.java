/*
 * Delivers the result of a time zone get request sent to a whole group to the group handler.
 * handleResult picks error, success or UNKNOWN in the same order as the element variant. On
 * success, it looks up the reporting element by the response's source address. accept routes the
 * job to the time visitor, and cloneVisitable copies group, handler and request into a new job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeZoneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeZoneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeZoneStatusImpl;

public class TimeZoneGetGroupJob extends TimeGetGroupJobBase<TimeZoneGet, TimeZoneStatus> {

    @Override
    public void handleResult(TimeClientResponse response, ErrorType error) {
        if (error != null) {
            // Error reports name only the group, because no single element is known when nothing
            // arrived.
            getHandler().error(getGroup(), error);
        } else if (response != null) {
            TimeZoneStatus timeZoneStatus = new TimeZoneStatusImpl(response.getData());
            // Each success names the group element whose address equals the response source, so a
            // reply from address 0x0005 reports the group's element at 0x0005.
            getHandler().success(getGroup().findElementByAddress(response.getSrc()), getGroup(), timeZoneStatus);
        } else {
            getHandler().error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlTimeVisitor().visit(this);
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The clone starts with its cancel flag false, because that flag is not copied from this
        // job.
        TimeZoneGetGroupJob visitable = new TimeZoneGetGroupJob();
        visitable.setGroup(getGroup());
        visitable.setHandler(getHandler());
        visitable.setRequest(getRequest());

        return visitable;
    }
}
