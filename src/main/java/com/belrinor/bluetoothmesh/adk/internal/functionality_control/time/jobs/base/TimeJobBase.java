package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;

/**
 * Shared state for time jobs: the request and the group, whose app key is used when sending.
 */
public abstract class TimeJobBase<T> implements FlowControlVisitable {

    private T request;
    private GroupImpl group;

    public T getRequest() {
        return request;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public GroupImpl getGroup() {
        return group;
    }

    public void setGroup(GroupImpl group) {
        this.group = group;
    }

    /**
     * Get the priority of this job.
     * @return the priority
     */
    @Override
    public FlowControlVisitable.Priority getPriority() {
        return FlowControlVisitable.Priority.Normal;
    }

    /**
     * Get application key index used during message sending.
     * @return the application key index
     */
    public int getAppKeyIndex() {
        // Needs a group with an app key set, including for element jobs.
        return group.getAppKey().getKeyIndex();
    }

    /**
     * Method used in case of timeout; notifies the callback about the timeout
     */
    @Override
    public void timeout() {
        // Sends a timeout through handleResult, so the subclass's error path reports it.
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * Handles a received response or an error; every subclass
     * has to notify its callback about the result
     */
    public abstract void handleResult(TimeClientResponse response, ErrorType error);

    /**
     * Whether this job should be queued.
     * @return true if yes; false otherwise
     */
    @Override
    public boolean shouldQueue() {
        // Time jobs are never queued behind other jobs.
        return false;
    }

    /**
     * Whether this job is subject to timeout.
     * @return true if yes; false otherwise
     */
    @Override
    public boolean shouldTimeout() {
        // Returns false, so flow control does not time these jobs out even though timeout() is
        // implemented.
        return false;
    }
}
