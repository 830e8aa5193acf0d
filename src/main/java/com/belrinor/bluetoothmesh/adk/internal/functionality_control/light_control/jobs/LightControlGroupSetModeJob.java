/*
 * Adapts the group job base to a LightControlModeSet request whose reply is a
 * LightControlModeStatus. The base relies on three hooks defined here: one decodes reply bytes
 * into a status, one dispatches the job to the light-control visitor, and one builds a fresh job
 * carrying the same settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlModeStatusImpl;

/**
 * @exclude
 */
public class LightControlGroupSetModeJob extends LightControlGroupJobBase<LightControlModeSet, LightControlModeStatus> {

    /**
     * Wraps the reply parameter bytes in LightControlModeStatusImpl, which interprets them.
     */
    @Override
    protected LightControlModeStatus createStatus(byte[] statusParams) {
        return new LightControlModeStatusImpl(statusParams);
    }

    /**
     * Double dispatch: the static type of this picks the group mode-set overload on the visitor.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Gives a new instance the current group, handler, state and flags. Fields not set here stay
     * at their constructor defaults.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlGroupSetModeJob clon = new LightControlGroupSetModeJob();
        clon.setGroup(getGroup());
        clon.setHandler(getHandler());
        clon.setState(getState());
        clon.setFlags(getFlags());
        return clon;
    }
}
