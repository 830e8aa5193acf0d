/*
 * Marks a time get request that can build a job targeting a group.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base;

import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetGroupJobBase;

public interface TimeGetGroupRequestPrivate extends TimeGetRequestPrivate {

    public TimeGetGroupJobBase provideGroupJob();
}
