/*
 * Limits element set jobs to private time set request types, with no extra state.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeSetRequestPrivate;

public abstract class TimeSetElementJobBase<T extends TimeSetRequestPrivate, U extends TimeResponse> extends TimeElementJobBase<T, U> {
}
