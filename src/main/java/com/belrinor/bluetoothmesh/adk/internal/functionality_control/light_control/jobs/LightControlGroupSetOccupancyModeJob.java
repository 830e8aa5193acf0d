/*
 * Group-addressed job for an occupancy mode set request. It turns the raw reply payload into an
 * occupancy mode status, sends itself to the light control visitor, and can copy itself for
 * another run. Sending the result to the group handler, including the null-response and timeout
 * cases, is done in the inherited handleResult.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlOccupancyModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlOccupancyModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlOccupancyModeStatusImpl;

public class LightControlGroupSetOccupancyModeJob
    extends LightControlGroupJobBase<LightControlOccupancyModeSet, LightControlOccupancyModeStatus> {

    @Override
    protected LightControlOccupancyModeStatus createStatus(byte[] data) {
        // Called by the base handleResult only when a response arrived with no error, so the data
        // comes from that response's payload.
        return new LightControlOccupancyModeStatusImpl(data);
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        // Double dispatch: the light control sub-visitor picks the visit overload for this
        // concrete type.
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The copy shares the same group, handler, flags and state references. The canceled flag
        // is not copied, so the copy starts out not canceled.
        LightControlGroupSetOccupancyModeJob job = new LightControlGroupSetOccupancyModeJob();
        job.setGroup(getGroup());
        job.setHandler(getHandler());
        job.setFlags(getFlags());
        job.setState(getState());
        return job;
    }

}
