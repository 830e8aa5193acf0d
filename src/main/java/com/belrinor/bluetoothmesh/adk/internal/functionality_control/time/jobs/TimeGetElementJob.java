package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeStatusImpl;

/**
 * Element job for time get that turns an adapter reply into a TimeStatus for the caller's
 * callback.
 */
public class TimeGetElementJob extends TimeGetElementJobBase<TimeGet, TimeStatus> {
    /**
     * An error wins over any result. A null result with no error is reported as UNKNOWN, so the
     * callback always gets exactly one call.
     */
    @Override
    public void handleResult(TimeClientResponse result, ErrorType error) {
        if (error != null) {
            getCallback().error(getElement(), getGroup(), error);
        } else if (result != null) {
            // The status is parsed only from the reply's data bytes; the source address is not
            // used for element jobs.
            TimeStatusImpl status = new TimeStatusImpl(result.getData());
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
     * Copies element, group, callback and request into a new job. Any field added later must also
     * be copied here or clones lose it.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        TimeGetElementJob job = new TimeGetElementJob();
        job.setElement(this.getElement());
        job.setGroup(this.getGroup());
        job.setCallback(this.getCallback());
        job.setRequest(this.getRequest());

        return job;
    }
}
