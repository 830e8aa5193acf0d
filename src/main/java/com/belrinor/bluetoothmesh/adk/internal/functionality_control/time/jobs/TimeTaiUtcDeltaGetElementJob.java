package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeTaiUtcDeltaGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeTaiUtcDeltaStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeTaiUtcDeltaStatusImpl;

/**
 * Element job for TAI-UTC delta get, which wraps reply data in a TimeTaiUtcDeltaStatus.
 */
public class TimeTaiUtcDeltaGetElementJob extends TimeGetElementJobBase<TimeTaiUtcDeltaGet, TimeTaiUtcDeltaStatus> {
    /**
     * Exactly one callback per result: the error if present, else a parsed status, else UNKNOWN
     * when neither error nor result arrived.
     */
    @Override
    public void handleResult(TimeClientResponse result, ErrorType error) {
        if (error != null) {
            getCallback().error(getElement(), getGroup(), error);
        } else if (result != null) {
            // Only the data bytes go into the status; the source address is ignored because the
            // element is already known.
            TimeTaiUtcDeltaStatusImpl status = new TimeTaiUtcDeltaStatusImpl(result.getData());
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
     * Copies element, group, callback and request. Fields left out here would be missing when a
     * clone is sent again.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        TimeTaiUtcDeltaGetElementJob job = new TimeTaiUtcDeltaGetElementJob();
        job.setElement(this.getElement());
        job.setGroup(this.getGroup());
        job.setCallback(this.getCallback());
        job.setRequest(this.getRequest());

        return job;
    }
}
