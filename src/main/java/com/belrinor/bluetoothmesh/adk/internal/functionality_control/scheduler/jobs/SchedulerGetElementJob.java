/*
 * Job that requests the scheduler status of one element and decodes the reply into one boolean per
 * schedule slot. Acknowledgement is forced on, so a received reply is decoded rather than ignored.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerStatusImpl;

public class SchedulerGetElementJob extends SchedulerElementJob<SchedulerGet, SchedulerStatus> {

    public SchedulerGetElementJob() {
        getFlags().setAcknowledged(true);
    }

    @Override
    protected SchedulerStatus createStatus(byte[] data) {
        return new SchedulerStatusImpl(data);
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getSchedulerVisitor().visit(this);
    }

    @Override
    public SchedulerGetElementJob cloneVisitable() {
        // Flags are not copied; the clone's constructor sets its own acknowledged flags.
        SchedulerGetElementJob job = new SchedulerGetElementJob();
        job.setRequest(getRequest());
        job.setElement(getElement());
        job.setGroup(getGroup());
        job.setCallback(getCallback());
        return job;
    }

}
