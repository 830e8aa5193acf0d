/*
 * Factory for mode set jobs. It returns either an element-level or a group-level job, each newly
 * created on every call, with all targeting and payload left for the caller to fill in.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.set;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlModePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;

public class LightControlModeSetPrivate extends LightControlModePrivate {
    @Override
    public LightControlElementJobBase provideElementJob() {
        // Fields start unset apart from the default flags, so the caller must set the element and
        // group before getDst or getAppKeyIndex.
        return new LightControlElementSetModeJob();
    }

    @Override
    public LightControlGroupJobBase provideGroupJob() {
        // Returned as a raw type, so the handler and state are not type-checked at the call site.
        return new LightControlGroupSetModeJob();
    }
}
