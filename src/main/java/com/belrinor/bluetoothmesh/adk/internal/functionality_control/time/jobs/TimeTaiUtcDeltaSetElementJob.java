package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeTaiUtcDeltaSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeTaiUtcDeltaStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeSetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeTaiUtcDeltaStatusImpl;

/**
 * Element job for TAI-UTC delta set; the node replies with a delta status parsed like the get
 * reply.
 */
public class TimeTaiUtcDeltaSetElementJob extends TimeSetElementJobBase<TimeTaiUtcDeltaSet, TimeTaiUtcDeltaStatus> {
    /**
     * Precedence is error, then result, then UNKNOWN, so the caller gets one outcome even if the
     * adapter passes two nulls.
     */
    @Override
    public void handleResult(TimeClientResponse result, ErrorType error) {
        if (error != null) {
            getCallback().error(getElement(), getGroup(), error);
        } else if (result != null) {
            // The status comes from the reply data bytes and shows the value the node reports
            // after the set.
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
     * New job sharing element, group, callback and request. Keep this in step with any added
     * fields so clones behave like the original.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        TimeTaiUtcDeltaSetElementJob job = new TimeTaiUtcDeltaSetElementJob();
        job.setElement(this.getElement());
        job.setGroup(this.getGroup());
        job.setCallback(this.getCallback());
        job.setRequest(this.getRequest());

        return job;
    }
}
