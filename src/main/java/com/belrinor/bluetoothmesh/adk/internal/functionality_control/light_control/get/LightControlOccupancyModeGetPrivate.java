/*
 * Get operation for the occupancy mode: matching on the occupancy-mode status event and decoding
 * come from the parent, and this class supplies the concrete element and group jobs for the query.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.get;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlOccupancyModePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;

public class LightControlOccupancyModeGetPrivate extends LightControlOccupancyModePrivate {

    @Override
    public LightControlElementJobBase provideElementJob() {
        // Creates a separate element job on every call.
        return new LightControlElementGetOccupancyModeJob();
    }

    @Override
    public LightControlGroupJobBase provideGroupJob() {
        // Creates a separate group job on every call.
        return new LightControlGroupGetOccupancyModeJob();
    }
}
