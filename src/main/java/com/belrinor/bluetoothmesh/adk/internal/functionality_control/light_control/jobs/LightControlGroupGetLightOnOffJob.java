/*
 * Adapts the group job base to a LightControlLightOnOffGet request whose reply is a
 * LightControlLightOnOffStatus. The base calls three hooks here: one decodes reply bytes into a
 * status, one routes the job to the light-control visitor, and one builds a fresh job with the
 * same settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlLightOnOffGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlLightOnOffStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlLightOnOffStatusImpl;

/**
 * @exclude
 */
public class LightControlGroupGetLightOnOffJob extends LightControlGroupJobBase<LightControlLightOnOffGet, LightControlLightOnOffStatus> {

    /**
     * Passes the raw reply parameters to LightControlLightOnOffStatusImpl, which interprets them.
     */
    @Override
    protected LightControlLightOnOffStatus createStatus(byte[] statusParams) {
        return new LightControlLightOnOffStatusImpl(statusParams);
    }

    /**
     * The static type of this chooses the group on/off get overload on the light-control visitor.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * A group job carries a handler rather than an element and callback, so only group, handler,
     * state and flags are copied. Anything else keeps its constructor default.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlGroupGetLightOnOffJob clon = new LightControlGroupGetLightOnOffJob();
        clon.setGroup(getGroup());
        clon.setHandler(getHandler());
        clon.setState(getState());
        clon.setFlags(getFlags());
        return clon;
    }
}
