/*
 * Adapts the element job base to a LightControlPropertySet request whose reply is a
 * LightControlPropertyStatus. Three hooks serve the base: one decodes reply bytes into a status
 * object, one sends the job through the light-control visitor, and one builds a fresh job with
 * identical settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlPropertySet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlPropertyStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlPropertyStatusImpl;

/**
 * @exclude
 */
public class LightControlElementSetPropertyJob extends LightControlElementJobBase<LightControlPropertySet, LightControlPropertyStatus> {

    /**
     * Hands the reply parameter bytes to LightControlPropertyStatusImpl, which does any decoding.
     */
    @Override
    protected LightControlPropertyStatus createStatus(byte[] statusParams) {
        return new LightControlPropertyStatusImpl(statusParams);
    }

    /**
     * Double dispatch: the static type of this selects the visitor overload for property-set
     * element jobs.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Builds a new instance and gives it this job's state, element, group, callback and flags
     * through the setters. Other fields keep their constructor defaults.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlElementSetPropertyJob clon = new LightControlElementSetPropertyJob();
        clon.setState(getState());
        clon.setElement(getElement());
        clon.setGroup(getGroup());
        clon.setCallback(getCallback());
        clon.setFlags(getFlags());
        return clon;
    }
}
