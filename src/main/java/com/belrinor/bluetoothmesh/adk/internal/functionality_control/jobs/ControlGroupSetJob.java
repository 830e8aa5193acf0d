/*
 * Carries a SIG-model SET request and its parameters to a group. The visitor dispatches on the job
 * through accept, and results return via handleResult, which maps a response's server address to a
 * group element. When there is no response, the parameters' reply setting decides between success
 * and error. A synchronized flag records cancellation for callers that check it. This job is not
 * queued. cloneVisitable shares all fields except the flag.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.GenericGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.ControlRequestParameters;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ControlGroupSetJob<T extends ControlValueSetSigModel<T>> extends ControlGroupJobBase {

    private final T request;
    private final ControlRequestParameters parameters;
    private GenericGroupHandler<T> handler;
    private boolean canceled;

    public ControlGroupSetJob(T request, GroupImpl group, ControlRequestParameters parameters, GenericGroupHandler<T> handler) {
        super(group);

        this.request = request;
        this.parameters = parameters;
        this.handler = handler;

    }

    public ControlValueSetSigModel<T> getRequest() {
        return request;
    }

    public ControlRequestParameters getParameters() {
        return parameters;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlVisitor().visit(this);
    }

    /**
     * Routes the timeout through the error branch, so an unacknowledged set that times out is
     * still reported as an error.
     */
    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));

    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ControlGroupSetJob<>(request, getGroup(), parameters, handler);
    }

    /**
     * Precedence is error, then response, then the reply setting. A response-carrying success
     * passes the responding element and the model updated from its states and remaining
     * milliseconds.
     */
    public void handleResult(GenericClientResponse response, ErrorType error) {
        if (error != null) {
            handler.error(getGroup(), error);
        } else if (response != null) {
            ElementImpl element = getGroup().findElementByAddress(response.getServer());
            T value = request.updateModel(response.getCurrentState(), response.getTargetState(), response.getRemainingMs());

            handler.success(element, getGroup(), value);
        } else {
            if(!parameters.getRequestReply()) {
                // No reply was requested, so success is reported with a null element and a null
                // value. The handler must accept both.
                handler.success(null, getGroup(), null);
            } else {
                // A reply was requested but none arrived and no error was given, so UNKNOWN is
                // reported.
                handler.error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
            }
        }
    }

    public synchronized void cancel() {
        canceled = true;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public GenericGroupHandler<T> getHandler() {
        return handler;
    }

    /**
     * Group sets bypass the queue, while group gets keep the inherited default.
     */
    @Override
    public boolean shouldQueue() {
        return false;
    }
}
