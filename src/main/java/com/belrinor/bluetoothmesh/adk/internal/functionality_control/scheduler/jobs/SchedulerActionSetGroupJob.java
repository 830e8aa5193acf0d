/*
 * Job that sends a scheduler action set to a group and reports through the group handler. Whether
 * replies are decoded depends on the flags the caller sets.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerActionSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerActionStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerActionImpl;

public class SchedulerActionSetGroupJob extends SchedulerGroupJob<SchedulerActionSet, SchedulerActionStatus> {

    @Override
    protected SchedulerActionStatus createStatus(byte[] data) {
        return new SchedulerActionImpl(data);
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getSchedulerVisitor().visit(this);
    }

    @Override
    public SchedulerActionSetGroupJob cloneVisitable() {
        SchedulerActionSetGroupJob job = new SchedulerActionSetGroupJob();
        job.setRequest(getRequest());
        job.setGroup(getGroup());
        job.setHandler(getHandler());
        // Passing the reference makes the clone and the original share one flags object. The
        // canceled state is not copied.
        job.setFlags(getFlags());
        return job;
    }

}
