/*
 * Adapts the element job base to a LightControlLightOnOffGet request whose reply is a
 * LightControlLightOnOffStatus. The base relies on three hooks defined here: one decodes reply
 * parameters into a status object, one dispatches the job to the light-control visitor, and one
 * produces a fresh job with the same settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlLightOnOffGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlLightOnOffStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlLightOnOffStatusImpl;

/**
 * @exclude
 */
public class LightControlElementGetOnOffJob extends LightControlElementJobBase<LightControlLightOnOffGet, LightControlLightOnOffStatus> {

    /**
     * Passes the reply parameter bytes unchanged to LightControlLightOnOffStatusImpl, which reads
     * them.
     */
    @Override
    protected LightControlLightOnOffStatus createStatus(byte[] statusParams) {
        return new LightControlLightOnOffStatusImpl(statusParams);
    }

    /**
     * Uses this class's own type to choose the visit overload on the light-control visitor.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Fills a new instance with the current element, group, callback, state and flags. Fields not
     * set here keep whatever the constructor leaves.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlElementGetOnOffJob clon = new LightControlElementGetOnOffJob();
        clon.setElement(getElement());
        clon.setGroup(getGroup());
        clon.setCallback(getCallback());
        clon.setState(getState());
        clon.setFlags(getFlags());
        return clon;
    }
}
