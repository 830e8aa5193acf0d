/*
 * Adapts the element job base to a LightControlLightOnOffSet request whose reply is a
 * LightControlLightOnOffStatus. Three hooks serve the base and the flow-control code: one turns
 * reply bytes into a status object, one routes the job through the light-control visitor, and one
 * builds a fresh job with identical settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlLightOnOffSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlLightOnOffStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlLightOnOffStatusImpl;

/**
 * @exclude
 */
public class LightControlElementSetLightOnOffJob extends LightControlElementJobBase<LightControlLightOnOffSet, LightControlLightOnOffStatus> {

    /**
     * Wraps the reply parameters in LightControlLightOnOffStatusImpl, which does any reading of
     * the bytes.
     */
    @Override
    protected LightControlLightOnOffStatus createStatus(byte[] statusParams) {
        return new LightControlLightOnOffStatusImpl(statusParams);
    }

    /**
     * The static type of this picks the visit overload written for this set job on the
     * light-control visitor.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * The copied fields are element, group, callback, state and flags, set in that order. Any
     * field not named here keeps its constructor value.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        // Clones into a new job.
        LightControlElementSetLightOnOffJob clon = new LightControlElementSetLightOnOffJob();
        clon.setElement(getElement());
        clon.setGroup(getGroup());
        clon.setCallback(getCallback());
        clon.setState(getState());
        clon.setFlags(getFlags());
        return clon;
    }
}
