/*
 * Contract for a light-control get operation: it supplies one job that targets a single element
 * and another that targets a group.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;

public interface LightControlGetPrivate {
    LightControlElementJobBase provideElementJob();

    LightControlGroupJobBase provideGroupJob();
}
