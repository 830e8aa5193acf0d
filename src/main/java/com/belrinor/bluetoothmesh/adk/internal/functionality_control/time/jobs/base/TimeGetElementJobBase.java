/*
 * Limits element get jobs to private time get request types, with no extra state.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetElementRequestPrivate;

public abstract class TimeGetElementJobBase<T extends TimeGetElementRequestPrivate, U extends TimeResponse> extends TimeElementJobBase<T, U> {
}
