/*
 * Adapts the group job base to a LightControlLightOnOffSet request whose reply is a
 * LightControlLightOnOffStatus. Three hooks serve the base: one builds a status from reply bytes,
 * one sends the job through the light-control visitor, and one builds a fresh job with the same
 * settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlLightOnOffSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlLightOnOffStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlLightOnOffStatusImpl;

/**
 * @exclude
 */
public class LightControlGroupSetLightOnOffJob extends LightControlGroupJobBase<LightControlLightOnOffSet, LightControlLightOnOffStatus> {

    /**
     * Passes the raw reply parameters to LightControlLightOnOffStatusImpl, which reads them.
     */
    @Override
    protected LightControlLightOnOffStatus createStatus(byte[] statusParams) {
        return new LightControlLightOnOffStatusImpl(statusParams);
    }

    /**
     * The visit overload for this class is picked from the static type of this.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Copies group, handler, flags and state, with flags set before state, into a new instance.
     * Anything else keeps its constructor default.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlGroupSetLightOnOffJob clon = new LightControlGroupSetLightOnOffJob();
        clon.setGroup(getGroup());
        clon.setHandler(getHandler());
        clon.setFlags(getFlags());
        clon.setState(getState());
        return clon;
    }
}
