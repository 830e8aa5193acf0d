/*
 * Declares the single completion hook for a group of jobs, called with each job paired with its
 * result or its error.
 */
package com.belrinor.bluetoothmesh.adk.internal.composite_job;

import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;

import java.util.List;

public interface CompositeCallback<Job extends FlowControlVisitable, Res, Err> {

    void callback(List<Pair<Job, Res>> successes, List<Pair<Job, Err>> errors);

}
