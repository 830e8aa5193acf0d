/*
 * Common state for light control jobs: the target group, the request payload and the message
 * flags. It fixes the job's priority and queueing answers and turns a timeout into a TIMEOUT error
 * through the subclass's handleResult. The group must be set before getAppKeyIndex runs.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;

public abstract class LightControlJobBase<T extends LightControlRequest> extends JobBase implements FlowControlVisitable {
    private GroupImpl group;
    private T state;
    /**
     * Starts as a fresh flags object, so getFlags is never null unless setFlags(null) is called.
     * Clones share this instance.
     */
    private LightControlMessageFlags flags = new LightControlMessageFlags();

    @Override
    public void timeout() {
        // A timeout has no response, so it arrives as (null, TIMEOUT) and goes down each
        // subclass's error branch.
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    public int getAppKeyIndex() {
        // Uses the index of the group's application key, so element jobs use the key of their
        // group too.
        return group.getAppKey().getKeyIndex();
    }

    @Override
    public Priority getPriority() {
        return Priority.Normal;
    }

    @Override
    public boolean shouldQueue() {
        // Always false for every light control job.
        return false;
    }

    public T getState() {
        return state;
    }

    public void setState(T state) {
        this.state = state;
    }

    public GroupImpl getGroup() {
        return group;
    }

    public void setGroup(GroupImpl group) {
        this.group = group;
    }

    public LightControlMessageFlags getFlags() {
        return flags;
    }

    public void setFlags(LightControlMessageFlags flags) {
        this.flags = flags;
    }

    public abstract void handleResult(LightControlClientResponse clientResponse, ErrorType errorType);
}
