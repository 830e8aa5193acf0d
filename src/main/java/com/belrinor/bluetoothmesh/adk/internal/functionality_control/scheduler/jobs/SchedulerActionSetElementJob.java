/*
 * Job that sends a scheduler action set to one element. With no constructor, it keeps whatever
 * acknowledged setting its flags carry, and an acknowledged reply is decoded into an action
 * status.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerActionSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerActionStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerActionImpl;

public class SchedulerActionSetElementJob extends SchedulerElementJob<SchedulerActionSet, SchedulerActionStatus> {

    @Override
    protected SchedulerActionStatus createStatus(byte[] data) {
        return new SchedulerActionImpl(data);
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getSchedulerVisitor().visit(this);
    }

    @Override
    public SchedulerActionSetElementJob cloneVisitable() {
        SchedulerActionSetElementJob job = new SchedulerActionSetElementJob();
        job.setRequest(getRequest());
        job.setElement(getElement());
        job.setGroup(getGroup());
        job.setCallback(getCallback());
        // The clone shares this job's flags object, so a later flag change on either job affects
        // both.
        job.setFlags(getFlags());
        return job;
    }

}
