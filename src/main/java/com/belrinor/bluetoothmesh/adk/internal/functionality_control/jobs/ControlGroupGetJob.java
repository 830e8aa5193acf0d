/*
 * Carries a SIG-model GET request addressed to a group. The visitor dispatches on the job through
 * accept, and responses come back through handleResult. A response names its sender, which is
 * resolved to an element of the group before the handler gets the updated model. A synchronized
 * cancel flag can be set and read across threads, but handleResult does not check it itself.
 * cloneVisitable shares the request, group and handler but starts with the flag false.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.GenericGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ControlGroupGetJob<T extends ControlValueGetSigModel<T>> extends ControlGroupJobBase {
    private final T request;
    private GenericGroupHandler<T> handler;
    /**
     * Guarded by the job's monitor through cancel and isCanceled. It starts false and is never
     * cleared.
     */
    private boolean canceled;

    public ControlGroupGetJob(T request, GroupImpl groupImpl, GenericGroupHandler<T> handler) {
        super(groupImpl);

        this.request = request;
        this.handler = handler;
    }

    public ControlValueGetSigModel<T> getRequest() {
        return request;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ControlGroupGetJob<>(request, getGroup(), handler);
    }

    /**
     * Errors go to the handler with only the group. Successes also carry the responding element
     * and the updated model. A call with neither a response nor an error reports UNKNOWN.
     */
    public void handleResult(GenericClientResponse response, ErrorType error) {
        if (error != null) {
            handler.error(getGroup(), error);
        } else if (response != null) {
            // The responder is identified by the response's server address, so the element passed
            // to the handler comes from the group's own lookup.
            ElementImpl element = getGroup().findElementByAddress(response.getServer());
            T value = request.updateModel(response.getCurrentState(), response.getTargetState(), response.getRemainingMs());

            handler.success(element, getGroup(), value);
        } else {
            handler.error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public synchronized void cancel() {
        canceled = true;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    /**
     * Exposes the handler so code outside the job can reach the same handler this job reports to.
     */
    public GenericGroupHandler<T> getHandler() {
        return handler;
    }


}
