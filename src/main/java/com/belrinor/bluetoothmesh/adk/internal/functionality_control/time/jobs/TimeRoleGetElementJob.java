package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeRoleGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeRoleStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeRoleStatusImpl;

/**
 * Element job for role get that wraps reply data in a TimeRoleStatus.
 */
public class TimeRoleGetElementJob extends TimeGetElementJobBase<TimeRoleGet, TimeRoleStatus> {
    /**
     * A non-null error always takes precedence. A missing result without an error becomes UNKNOWN
     * so the caller is never left waiting.
     */
    @Override
    public void handleResult(TimeClientResponse result, ErrorType error) {
        if (error != null) {
            getCallback().error(getElement(), getGroup(), error);
        } else if (result != null) {
            // The role status is built from the raw data bytes of the reply alone.
            TimeRoleStatusImpl status = new TimeRoleStatusImpl(result.getData());
            getCallback().success(getElement(), getGroup(), status);
        } else {
            getCallback().error(getElement(), getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlTimeVisitor().visit(this);
    }

    /**
     * New instance with the same element, group, callback and request. New fields must be added
     * here too, or a clone drops them.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        TimeRoleGetElementJob job = new TimeRoleGetElementJob();
        job.setElement(this.getElement());
        job.setGroup(this.getGroup());
        job.setCallback(this.getCallback());
        job.setRequest(this.getRequest());

        return job;
    }
}
