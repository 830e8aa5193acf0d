/*
 * Group-addressed job for a light control property set request. It builds a property status from
 * the reply bytes, dispatches to the light control visitor, and copies itself with the same group,
 * handler, state and flags. The result handling is inherited from the group job base.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlPropertySet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlPropertyStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlPropertyStatusImpl;

public class LightControlGroupSetPropertyJob
    extends LightControlGroupJobBase<LightControlPropertySet, LightControlPropertyStatus> {

    @Override
    protected LightControlPropertyStatus createStatus(byte[] data) {
        // Reached only through the base handleResult when a response is present and no error was
        // reported.
        return new LightControlPropertyStatusImpl(data);
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        // The overload chosen is the one for this exact class, so every job type needs a matching
        // visit method.
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // A new instance that shares the group, handler, state and flags references. The canceled
        // flag keeps its default of false.
        LightControlGroupSetPropertyJob job = new LightControlGroupSetPropertyJob();
        job.setGroup(getGroup());
        job.setHandler(getHandler());
        job.setState(getState());
        job.setFlags(getFlags());
        return job;
    }
}
