package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeRoleSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeRoleStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeSetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeRoleStatusImpl;

/**
 * Element job for role set; the node answers with a role status, so the reply is parsed like a
 * role get.
 */
public class TimeRoleSetElementJob extends TimeSetElementJobBase<TimeRoleSet, TimeRoleStatus> {
    /**
     * Order matters: error, then result, then UNKNOWN. This keeps exactly one callback per reply
     * even when both inputs are null.
     */
    @Override
    public void handleResult(TimeClientResponse result, ErrorType error) {
        if (error != null) {
            getCallback().error(getElement(), getGroup(), error);
        } else if (result != null) {
            // A set reply carries the resulting role status, built from the data bytes only.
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
     * Clone copies element, group, callback and request so a re-sent set reports to the same
     * callback.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        TimeRoleSetElementJob job = new TimeRoleSetElementJob();
        job.setElement(this.getElement());
        job.setGroup(this.getGroup());
        job.setCallback(this.getCallback());
        job.setRequest(this.getRequest());

        return job;
    }
}
