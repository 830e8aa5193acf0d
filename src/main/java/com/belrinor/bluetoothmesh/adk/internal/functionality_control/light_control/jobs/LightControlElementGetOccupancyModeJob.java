/*
 * Adapts the element job base to a LightControlOccupancyModeGet request whose reply is a
 * LightControlOccupancyModeStatus. The surrounding job code calls three hooks: one turns reply
 * parameter bytes into a status object, one sends the job through the light-control visitor, and
 * one builds a fresh job carrying the same settings.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlOccupancyModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlOccupancyModeStatus;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status.LightControlOccupancyModeStatusImpl;

/**
 * @exclude
 */
public class LightControlElementGetOccupancyModeJob extends LightControlElementJobBase<LightControlOccupancyModeGet, LightControlOccupancyModeStatus> {

    /**
     * Wraps the raw reply parameters in LightControlOccupancyModeStatusImpl, which interprets the
     * bytes.
     */
    @Override
    protected LightControlOccupancyModeStatus createStatus(byte[] statusParams) {
        return new LightControlOccupancyModeStatusImpl(statusParams);
    }

    /**
     * The compile-time type of this selects the visit overload meant for this job class, which
     * gives double dispatch.
     */
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlLightControlVisitor().visit(this);
    }
    
    /**
     * Copies state, element, group, callback and flags into a new instance through the setters.
     * Other fields stay at their constructor defaults.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        LightControlElementGetOccupancyModeJob clon = new LightControlElementGetOccupancyModeJob();
        clon.setState(getState());
        clon.setElement(getElement());
        clon.setGroup(getGroup());
        clon.setCallback(getCallback());
        clon.setFlags(getFlags());
        return clon;
    }
}
