/*
 * Job that asks one element for a scheduler action entry and decodes the reply into an action
 * status. The inherited handleResult calls createStatus once an acknowledged reply arrives.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerActionGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerActionStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerActionImpl;

public class SchedulerActionGetElementJob extends SchedulerElementJob<SchedulerActionGet, SchedulerActionStatus> {

    public SchedulerActionGetElementJob() {
        // Marking it acknowledged makes the base handleResult decode the reply instead of
        // reporting success with no status.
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
    public SchedulerActionGetElementJob cloneVisitable() {
        // The clone copies request, element, group and callback, but gets its own flags from its
        // constructor.
        SchedulerActionGetElementJob job = new SchedulerActionGetElementJob();
        job.setRequest(getRequest());
        job.setElement(getElement());
        job.setGroup(getGroup());
        job.setCallback(getCallback());
        return job;
    }

}
