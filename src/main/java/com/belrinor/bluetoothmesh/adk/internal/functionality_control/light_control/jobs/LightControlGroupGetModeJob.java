/*
 * Adapts the group job base to a LightControlModeGet request whose reply is a
 * LightControlModeStatus. The base relies on three hooks defined here: one builds a status from
 * reply bytes, one dispatches the job to the light-control visitor, and one builds a fresh job
 * with the same settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlModeStatusImpl;

/**
 * @exclude
 */
public class LightControlGroupGetModeJob extends LightControlGroupJobBase<LightControlModeGet, LightControlModeStatus> {

    /**
     * Wraps the reply parameters in LightControlModeStatusImpl, which reads the bytes.
     */
    @Override
    protected LightControlModeStatus createStatus(byte[] statusParams) {
        return new LightControlModeStatusImpl(statusParams);
    }

    /**
     * Java picks the visit overload for this class from the static type of this.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Copies group, handler, state and flags into a new instance. Fields not set here keep
     * whatever the constructor gives them.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlGroupGetModeJob clon = new LightControlGroupGetModeJob();
        clon.setGroup(getGroup());
        clon.setHandler(getHandler());
        clon.setState(getState());
        clon.setFlags(getFlags());
        return clon;
    }
}
