package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeTaiUtcDeltaGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeTaiUtcDeltaStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status.TimeTaiUtcDeltaStatusImpl;

/**
 * Group job for TAI-UTC delta get. Each reply is reported against the element whose address sent
 * it.
 */
public class TimeTaiUtcDeltaGetGroupJob extends TimeGetGroupJobBase<TimeTaiUtcDeltaGet, TimeTaiUtcDeltaStatus> {
    /**
     * Error before result, and UNKNOWN when both are null. Errors carry only the group because no
     * element is identified.
     */
    @Override
    public void handleResult(TimeClientResponse result, ErrorType error) {
        if (error != null) {
            getHandler().error(getGroup(), error);
        } else if (result != null) {
            TimeTaiUtcDeltaStatusImpl status = new TimeTaiUtcDeltaStatusImpl(result.getData());
            // The element is looked up by the reply source address among the group's elements.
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
     * Clone copies group, handler and request only; group jobs hold no element.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        TimeTaiUtcDeltaGetGroupJob job = new TimeTaiUtcDeltaGetGroupJob();
        job.setGroup(getGroup());
        job.setHandler(getHandler());
        job.setRequest(getRequest());

        return job;
    }
}
