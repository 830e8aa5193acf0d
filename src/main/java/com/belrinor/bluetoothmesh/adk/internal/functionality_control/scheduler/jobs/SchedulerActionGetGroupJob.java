/*
 * Job that asks the elements of a group for a scheduler action entry. Each reply is decoded into
 * an action status and passed to the group handler together with the element that sent it.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerActionGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerActionStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerActionImpl;

public class SchedulerActionGetGroupJob extends SchedulerGroupJob<SchedulerActionGet, SchedulerActionStatus> {

    public SchedulerActionGetGroupJob() {
        getFlags().setAcknowledged(true);
    }

    @Override
    protected SchedulerActionStatus createStatus(byte[] data) {
        return new SchedulerActionImpl(data);
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getSchedulerVisitor().visit(this);
    }

    @Override
    public SchedulerActionGetGroupJob cloneVisitable() {
        // The new job starts acknowledged from its own constructor and starts uncanceled, since
        // only request, group and handler are copied.
        SchedulerActionGetGroupJob job = new SchedulerActionGetGroupJob();
        job.setRequest(getRequest());
        job.setGroup(getGroup());
        job.setHandler(getHandler());
        return job;
    }

}
