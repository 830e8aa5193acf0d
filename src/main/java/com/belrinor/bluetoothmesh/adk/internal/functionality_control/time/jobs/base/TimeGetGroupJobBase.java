/*
 * Limits group get jobs to private group get request types, with no extra state.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetGroupRequestPrivate;

public abstract class TimeGetGroupJobBase<T extends TimeGetGroupRequestPrivate, U extends TimeResponse> extends TimeGroupJobBase<T, U> {

}
