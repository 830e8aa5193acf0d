/*
 * Shared base for the scheduler jobs. It stores the target group, the message flags and the typed
 * request, and turns a timeout into a call to handleResult, so subclasses only decode payloads and
 * route outcomes.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerRequest;

public abstract class SchedulerJob<REQ extends SchedulerRequest<REQ, RES>, RES extends SchedulerResponse> extends JobBase {

    private GroupImpl group;
    /**
     * Each job gets its own flags unless setFlags hands it a shared object, as the set-job clones
     * do.
     */
    private SchedulerMessageFlags flags = new SchedulerMessageFlags();
    private REQ request;

    @Override
    public void timeout() {
        // A timeout arrives as a null response with a TIMEOUT error, which each subclass's
        // handleResult checks first and sends down the error path.
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    protected abstract RES createStatus(byte[] data);

    /**
     * Handles the result of the action of this Job
     *
     * @param response is the response received from the mesh. It is null if the exception is not null
     * @param exception the exception that occurred
     */
    public abstract void handleResult(SchedulerClientResponse response, ErrorType exception);

    @Override
    public boolean shouldQueue() {
        // Scheduler jobs answer false here, since none of the shown subclasses override it.
        return false;
    }

    public GroupImpl getGroup() {
        return group;
    }

    public void setGroup(GroupImpl group) {
        this.group = group;
    }

    public SchedulerMessageFlags getFlags() {
        return flags;
    }

    public void setFlags(SchedulerMessageFlags flags) {
        this.flags = flags;
    }

    public REQ getRequest() {
        return request;
    }

    public void setRequest(REQ request) {
        this.request = request;
    }

}
