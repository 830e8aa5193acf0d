/*
 * Adapts the element job base to a LightControlModeSet request whose reply is a
 * LightControlModeStatus. The base calls three hooks here: one decodes reply bytes into a status,
 * one dispatches the job to the light-control visitor, and one builds a fresh job with the same
 * settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlModeStatusImpl;

/**
 * @exclude
 */
public class LightControlElementSetModeJob extends LightControlElementJobBase<LightControlModeSet, LightControlModeStatus> {

    /**
     * The reply parameters go straight to LightControlModeStatusImpl, which interprets them.
     */
    @Override
    protected LightControlModeStatus createStatus(byte[] statusParams) {
        return new LightControlModeStatusImpl(statusParams);
    }

    /**
     * Java picks the visit overload on the light-control visitor from the static type of this,
     * which is this class.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Sets state, element, group, callback and flags on a new instance from this one's getters.
     * Other fields keep their constructor defaults.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlElementSetModeJob clon = new LightControlElementSetModeJob();
        clon.setState(getState());
        clon.setElement(getElement());
        clon.setGroup(getGroup());
        clon.setCallback(getCallback());
        clon.setFlags(getFlags());
        return clon;
    }
}
