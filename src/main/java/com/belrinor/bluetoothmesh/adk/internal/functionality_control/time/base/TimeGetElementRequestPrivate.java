/*
 * Marks a time get request that can build a job targeting one element.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;

public interface TimeGetElementRequestPrivate extends TimeGetRequestPrivate {

    public TimeGetElementJobBase provideElementJob();
}
