/*
 * Get operation for the light on/off state: it takes response matching and status decoding from
 * its parent and supplies the element and group jobs that send the query.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.get;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlLightOnOffPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetLightOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;

public class LightControlLightOnOffGetPrivate extends LightControlLightOnOffPrivate {

    @Override
    public LightControlElementJobBase provideElementJob() {
        // Each call creates a new job, so no job object is shared between requests.
        return new LightControlElementGetOnOffJob();
    }

    @Override
    public LightControlGroupJobBase provideGroupJob() {
        // Like the element job, a new group job is created on each call.
        return new LightControlGroupGetLightOnOffJob();
    }
}
