/*
 * Factory for light control property set jobs. It returns a freshly built element job or group job
 * on each call, with the element, group, state and handler left for the caller to set.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.set;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlPropertyPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;

public class LightControlPropertySetPrivate extends LightControlPropertyPrivate {
    @Override
    public LightControlElementJobBase provideElementJob() {
        // A new instance per call, with flags defaulting to a fresh object.
        return new LightControlElementSetPropertyJob();
    }

    @Override
    public LightControlGroupJobBase provideGroupJob() {
        // The group job parses each reply into a property status through its createStatus.
        return new LightControlGroupSetPropertyJob();
    }

}
