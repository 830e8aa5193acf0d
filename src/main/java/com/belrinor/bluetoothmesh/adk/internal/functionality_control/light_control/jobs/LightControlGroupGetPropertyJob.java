/*
 * Adapts the group job base to a LightControlPropertyGet request whose reply is a
 * LightControlPropertyStatus. The base calls three hooks here: one decodes reply bytes into a
 * status object, one routes the job to the light-control visitor, and one builds a fresh job with
 * the same settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlPropertyGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlPropertyStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlPropertyStatusImpl;

/**
 * @exclude
 */
public class LightControlGroupGetPropertyJob extends LightControlGroupJobBase<LightControlPropertyGet, LightControlPropertyStatus> {

    /**
     * Hands the reply parameter bytes to LightControlPropertyStatusImpl, which interprets them.
     */
    @Override
    protected LightControlPropertyStatus createStatus(byte[] statusParams) {
        return new LightControlPropertyStatusImpl(statusParams);
    }

    /**
     * The static type of this selects the property get group overload on the light-control
     * visitor.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Gives a new instance this job's group, handler, state and flags through the setters. Every
     * other field keeps its constructor value.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlGroupGetPropertyJob clon = new LightControlGroupGetPropertyJob();
        clon.setGroup(getGroup());
        clon.setHandler(getHandler());
        clon.setState(getState());
        clon.setFlags(getFlags());
        return clon;
    }
}
