/*
 * Supplies default flow-control answers for a job: normal priority, placed in the queue, and
 * subject to timeout.
 */
package com.belrinor.bluetoothmesh.adk.internal.base;

import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;

public abstract class JobBase implements FlowControlVisitable {

    @Override
    public Priority getPriority() {
        return Priority.Normal;
    }

    @Override
    public boolean shouldQueue() {
        return true;
    }

    @Override
    public boolean shouldTimeout() {
        return true;
    }

}
