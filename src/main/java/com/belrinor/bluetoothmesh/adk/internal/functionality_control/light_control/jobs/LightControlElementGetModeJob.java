/*
 * Adapts the element job base to a LightControlModeGet request whose reply is a
 * LightControlModeStatus. The base and the flow-control code call three hooks here: one turns
 * reply bytes into a status object, one routes the job to the light-control visitor, and one
 * builds a fresh job with the same settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlModeStatusImpl;

/**
 * @exclude
 */
public class LightControlElementGetModeJob extends LightControlElementJobBase<LightControlModeGet, LightControlModeStatus> {

    /**
     * Hands the raw reply parameters to LightControlModeStatusImpl, which does any decoding of the
     * bytes.
     */
    @Override
    protected LightControlModeStatus createStatus(byte[] statusParams) {
        return new LightControlModeStatusImpl(statusParams);
    }

    /**
     * Because the static type of this is this class, Java picks the matching visit overload on the
     * light-control visitor.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Builds a new job from the current state, element, group, callback and flags through the
     * setters. Anything not set here keeps its constructor default.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlElementGetModeJob clon = new LightControlElementGetModeJob();
        clon.setState(getState());
        clon.setElement(getElement());
        clon.setGroup(getGroup());
        clon.setCallback(getCallback());
        clon.setFlags(getFlags());
        return clon;
    }
}
