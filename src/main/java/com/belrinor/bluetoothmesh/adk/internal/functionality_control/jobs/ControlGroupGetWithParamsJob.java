/*
 * Carries a GET request with extra parameters to a group and works like the plain group get job.
 * The difference is that responses arrive as a GenericControlGetResponse and getRequest returns
 * the concrete model type. Each response's server address is mapped to an element of the group
 * before the handler receives the updated model. A synchronized cancel flag is held for callers to
 * check. The job does not read the flag itself.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.GenericGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetWithParamsSigModel;
import com.belrinor.bluetoothmesh.adk.internal.adapters.control.response.GenericControlGetResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ControlGroupGetWithParamsJob<T extends ControlValueGetWithParamsSigModel<T>> extends ControlGroupJobBase {
    private final T request;
    private final GenericGroupHandler<T> handler;
    private boolean canceled;

    public ControlGroupGetWithParamsJob(T request, GroupImpl groupImpl, GenericGroupHandler<T> handler) {
        super(groupImpl);

        this.request = request;
        this.handler = handler;
    }

    public T getRequest() {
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

    /**
     * The return type is narrowed to this raw class type. The clone shares the request, group and
     * handler, and its cancel flag starts false.
     */
    @Override
    public ControlGroupGetWithParamsJob cloneVisitable() {
        return new ControlGroupGetWithParamsJob<T>(request, getGroup(), handler);
    }

    /**
     * The error is checked before the response. Neither one present yields UNKNOWN. Only the
     * success path looks up the responding element by address.
     */
    public void handleResult(GenericControlGetResponse response, ErrorType error) {
        if (error != null) {
            handler.error(getGroup(), error);
        } else if (response != null) {
            ElementImpl element = getGroup().findElementByAddress(response.getServer());
            T value = request.updateModel(response.getCurrentState(), response.getTargetState(), response.getRemainingMs());

            handler.success(element, getGroup(), value);
        } else {
            handler.error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    /**
     * Sets the flag under the object's lock so a reader on another thread sees it through
     * isCanceled.
     */
    public synchronized void cancel() {
        canceled = true;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    /**
     * Returned as a raw GenericGroupHandler, so callers lose the type parameter.
     */
    public GenericGroupHandler getHandler() {
        return handler;
    }
}
