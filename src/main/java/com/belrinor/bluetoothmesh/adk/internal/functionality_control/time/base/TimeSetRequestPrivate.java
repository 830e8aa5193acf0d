/*
 * Marks a time set request that can build a job targeting one element.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeSetElementJobBase;

public interface TimeSetRequestPrivate {

    public TimeSetElementJobBase provideElementJob();
}
