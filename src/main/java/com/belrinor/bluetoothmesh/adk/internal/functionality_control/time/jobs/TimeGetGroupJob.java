package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeStatusImpl;

/**
 * Group job for time get. Its handler error path carries only the group, since no single element
 * failed.
 */
public class TimeGetGroupJob extends TimeGetGroupJobBase<TimeGet, TimeStatus> {
    /**
     * Error first, then result, then UNKNOWN when both are null, so the handler always gets one
     * outcome.
     */
    @Override
    public void handleResult(TimeClientResponse result, ErrorType error) {
        if (error != null) {
            getHandler().error(getGroup(), error);
        } else if (result != null) {
            TimeStatusImpl status = new TimeStatusImpl(result.getData());
            // The reporting element is found from the reply source address, so a reply from an
            // address outside the group gives whatever findElementByAddress returns for an unknown
            // address.
            getHandler().success(getGroup().findElementByAddress(result.getSrc()), getGroup(), status);
        } else {
            getHandler().error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlTimeVisitor().visit(this);
    }

    /**
     * Group clones copy group, handler and request; there is no element field to carry.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        TimeGetGroupJob job = new TimeGetGroupJob();
        job.setGroup(getGroup());
        job.setHandler(getHandler());
        job.setRequest(getRequest());

        return job;
    }
}
