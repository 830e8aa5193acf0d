/*
 * Carries a GET request that has extra parameters, aimed at one element. It follows the same path
 * as the plain element get job, except that the result arrives as a GenericControlGetResponse.
 * accept hands the job to the functionality-control visitor. timeout reports a TIMEOUT error
 * through handleResult. cloneVisitable rebuilds the job from the same request, element, group and
 * callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.GetElementStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetWithParamsSigModel;
import com.belrinor.bluetoothmesh.adk.internal.adapters.control.response.GenericControlGetResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * {@code ControlElementGetWithParamsJob} class.
 *
 * This class represents a Generic GET message targeted to an element.
 *
 */
public class ControlElementGetWithParamsJob<T extends ControlValueGetWithParamsSigModel<T>> extends ControlElementJobBase {

    private T request;
    private GetElementStatusCallback<T> callback;

    public ControlElementGetWithParamsJob(T request, ElementImpl element, GroupImpl group, GetElementStatusCallback<T> callback) {
        super(element, group);

        this.request = request;
        this.callback = callback;
    }

    /**
     * Returns the concrete request type T rather than the base interface, so the visitor can read
     * that model's extra parameters.
     */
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

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ControlElementGetWithParamsJob<T>(request, getElementImpl(), getGroupImpl(), callback);
    }

    /**
     * The error is checked first, then the response. A call with neither reports UNKNOWN. The
     * callback is always invoked exactly once per call.
     */
    public void handleResult(GenericControlGetResponse response, ErrorType error) {
        if (error != null) {
            callback.error(getElementImpl(), getGroupImpl(), error);
        } else if (response != null) {

            // The model is filled from the response's current and target states and remaining
            // milliseconds, and the updated value is what the callback receives.
            T responseValue = request.updateModel(response.getCurrentState(), response.getTargetState(), response.getRemainingMs());
            callback.success(getElementImpl(), getGroupImpl(), responseValue);

        } else {
            callback.error(getElementImpl(), getGroupImpl(),
                    new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }
}
