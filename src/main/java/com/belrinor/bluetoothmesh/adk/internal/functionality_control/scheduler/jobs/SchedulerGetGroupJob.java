/*
 * Job that requests the scheduler status from a group's elements and gives each decoded reply,
 * along with the element that sent it, to the group handler.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerStatusImpl;

public class SchedulerGetGroupJob extends SchedulerGroupJob<SchedulerGet, SchedulerStatus> {

    public SchedulerGetGroupJob() {
        // Without this, the base handleResult would report success with a null element and a null
        // status, dropping the reply.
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
    public SchedulerGetGroupJob cloneVisitable() {
        // The canceled state is not copied, so the clone starts uncanceled.
        SchedulerGetGroupJob job = new SchedulerGetGroupJob();
        job.setRequest(getRequest());
        job.setGroup(getGroup());
        job.setHandler(getHandler());
        return job;
    }

}
