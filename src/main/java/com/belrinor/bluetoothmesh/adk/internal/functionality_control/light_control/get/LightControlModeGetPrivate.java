/*
 * Get operation for the mode state: it uses the parent's mode-status matching and decoding and
 * adds the concrete element and group jobs that carry the query.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.get;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlModePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;

public class LightControlModeGetPrivate extends LightControlModePrivate {

    @Override
    public LightControlElementJobBase provideElementJob() {
        // Returns a new element job on every call.
        return new LightControlElementGetModeJob();
    }

    @Override
    public LightControlGroupJobBase provideGroupJob() {
        // Returns a new group job on every call, separate from any earlier one.
        return new LightControlGroupGetModeJob();
    }
}
