/*
 * Adapts the element job base to a LightControlPropertyGet request whose reply is a
 * LightControlPropertyStatus. The base relies on three hooks defined here: one builds the status
 * object from reply parameters, one sends the job to the light-control visitor, and one builds a
 * fresh job with the same settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlPropertyGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlPropertyStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlPropertyStatusImpl;

/**
 * @exclude
 */
public class LightControlElementGetPropertyJob extends LightControlElementJobBase<LightControlPropertyGet, LightControlPropertyStatus> {

    /**
     * Gives the raw reply parameters to LightControlPropertyStatusImpl, which interprets them.
     */
    @Override
    protected LightControlPropertyStatus createStatus(byte[] statusParams) {
        return new LightControlPropertyStatusImpl(statusParams);
    }

    /**
     * Because this is statically typed as this class, the visitor's overload for property-get
     * element jobs is the one called.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Returns a separate instance that holds the same state, element, group, callback and flags.
     * It is set through the setters, and everything else keeps its constructor default.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlElementGetPropertyJob clon = new LightControlElementGetPropertyJob();
        clon.setState(getState());
        clon.setElement(getElement());
        clon.setGroup(getGroup());
        clon.setCallback(getCallback());
        clon.setFlags(getFlags());
        return clon;
    }
}
