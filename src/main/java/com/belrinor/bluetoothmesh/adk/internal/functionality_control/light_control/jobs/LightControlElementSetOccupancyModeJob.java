/*
 * Adapts the element job base to a LightControlOccupancyModeSet request whose reply is a
 * LightControlOccupancyModeStatus. The base and the flow-control code use three hooks defined
 * here: one turns reply parameter bytes into a status object, one routes the job to the
 * light-control visitor, and one builds a fresh job with the same settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlOccupancyModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlOccupancyModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlOccupancyModeStatusImpl;

/**
 * @exclude
 */
public class LightControlElementSetOccupancyModeJob extends LightControlElementJobBase<LightControlOccupancyModeSet, LightControlOccupancyModeStatus> {

    /**
     * Builds the status by passing the raw reply parameters to
     * LightControlOccupancyModeStatusImpl, which reads the bytes.
     */
    @Override
    protected LightControlOccupancyModeStatus createStatus(byte[] statusParams) {
        return new LightControlOccupancyModeStatusImpl(statusParams);
    }

    /**
     * The overload chosen on the light-control visitor is the one declared for this class, because
     * this is statically typed as this class.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * The fields carried over are element, group, callback, state and flags. Anything else on the
     * new job stays as its no-argument constructor leaves it.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        // Copies the fields into a new job.
        LightControlElementSetOccupancyModeJob clon = new LightControlElementSetOccupancyModeJob();
        clon.setElement(getElement());
        clon.setGroup(getGroup());
        clon.setCallback(getCallback());
        clon.setState(getState());
        clon.setFlags(getFlags());
        return clon;
    }
}
