/*
 * Adapts the group job base to a LightControlOccupancyModeGet request whose reply is a
 * LightControlOccupancyModeStatus. Three hooks serve the base and the flow-control code: one turns
 * reply parameter bytes into a status object, one sends the job through the light-control visitor,
 * and one builds a fresh job with identical settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlOccupancyModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlOccupancyModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlOccupancyModeStatusImpl;

/**
 * @exclude
 */
public class LightControlGroupGetOccupancyModeJob extends LightControlGroupJobBase<LightControlOccupancyModeGet, LightControlOccupancyModeStatus> {

    /**
     * Gives the raw reply parameters to LightControlOccupancyModeStatusImpl, which does any
     * interpreting of the bytes.
     */
    @Override
    protected LightControlOccupancyModeStatus createStatus(byte[] statusParams) {
        return new LightControlOccupancyModeStatusImpl(statusParams);
    }

    /**
     * Because this is statically typed as this class, the visitor's overload for group
     * occupancy-mode get jobs is the one called.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Values pass through the getters and setters, and fields other than the four named ones stay
     * at the no-argument constructor's defaults.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        // The new job gets the same group, handler, state and flags.
        LightControlGroupGetOccupancyModeJob clon = new LightControlGroupGetOccupancyModeJob();
        clon.setGroup(getGroup());
        clon.setHandler(getHandler());
        clon.setState(getState());
        clon.setFlags(getFlags());
        return clon;
    }
}
