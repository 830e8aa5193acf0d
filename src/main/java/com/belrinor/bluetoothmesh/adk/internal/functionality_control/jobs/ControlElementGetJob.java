/*
 * Carries a SIG-model GET request for one element through flow control. The visitor dispatches on
 * the job through accept, and the outcome returns through handleResult. handleResult turns a
 * response into a filled model with request.updateModel and hands it to the element callback.
 * timeout is routed through handleResult with a TIMEOUT error. cloneVisitable builds a new job
 * that shares the same request, element, group and callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.GetElementStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * {@code ControlElementGetJob} class.
 *
 * This class represents a Generic GET message targeted to an element.
 *
 */
public class ControlElementGetJob<T extends ControlValueGetSigModel<T>> extends ControlElementJobBase {

    private final T request;
    private final GetElementStatusCallback<T> callback;

    public ControlElementGetJob(T request, ElementImpl element, GroupImpl group, GetElementStatusCallback<T> callback) {
        super(element, group);

        this.request = request;
        this.callback = callback;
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
        return new ControlElementGetJob<T>(request, getElementImpl(), getGroupImpl(), callback);
    }

    /**
     * An error takes precedence over any response. If both are null, the callback gets an UNKNOWN
     * error, so every call ends in exactly one callback.
     */
    public void handleResult(GenericClientResponse response, ErrorType error) {
        if (error != null) {
            callback.error(getElementImpl(), getGroupImpl(), error);
        } else if (response != null) {

            // The request object builds the result from the current state, target state and
            // remaining transition time in milliseconds. It is then reported together with the
            // job's element and group.
            T responseValue = request.updateModel(response.getCurrentState(), response.getTargetState(), response.getRemainingMs());
            callback.success(getElementImpl(), getGroupImpl(), responseValue);

        } else {
            callback.error(getElementImpl(), getGroupImpl(),
                    new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }
}
