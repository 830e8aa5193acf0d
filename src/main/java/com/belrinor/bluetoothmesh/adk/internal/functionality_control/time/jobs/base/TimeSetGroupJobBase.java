/*
 * Limits group set jobs to set requests, bounded by the public TimeSetRequest type.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeSetRequest;

public abstract class TimeSetGroupJobBase<T extends TimeSetRequest, U extends TimeResponse> extends TimeGroupJobBase<T, U> {

}
