/*
 * Get operation for a property: it takes property-ID matching and status decoding from its parent,
 * so the propertyID it inherits decides which responses count, and it supplies the element and
 * group jobs.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.get;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlPropertyPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;

public class LightControlPropertyGetPrivate extends LightControlPropertyPrivate {


    @Override
    public LightControlElementJobBase provideElementJob() {
        // Each call returns a new element job.
        return new LightControlElementGetPropertyJob();
    }

    @Override
    public LightControlGroupJobBase provideGroupJob() {
        // Each call returns a new group job.
        return new LightControlGroupGetPropertyJob();
    }
}
