/*
 * Carries a SIG-model SET request for one element, along with the request parameters. The visitor
 * dispatches on the job through accept, and the result comes back via handleResult. handleResult
 * reports to the element callback either the model updated from the response or an error. The
 * parameters also decide the outcome when no response exists. Unlike element get jobs, this job is
 * not queued. cloneVisitable reuses the same request, parameters, element, group and callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetElementStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.ControlRequestParameters;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * {@code ControlElementSetJob} class.
 *
 * This class represents a Generic SET message targeted to an element.
 *
 */
public class ControlElementSetJob<T extends ControlValueSetSigModel<T>> extends ControlElementJobBase {

    private final T request;
    private final ControlRequestParameters parameters;
    private final SetElementStatusCallback<T> callback;

    public ControlElementSetJob(T request, ElementImpl element, GroupImpl group,
                                ControlRequestParameters parameters, SetElementStatusCallback<T> callback) {
        super(element, group);

        this.request = request;
        this.parameters = parameters;
        this.callback = callback;
    }

    public ControlValueSetSigModel<T> getRequest() {
        return request;
    }

    /**
     * The same parameters object is read in handleResult to decide whether a missing response is a
     * failure.
     */
    public ControlRequestParameters getParameters() {
        return parameters;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // A timeout passes a null response with an error, so the error branch wins and the
        // reply-request setting is not consulted.
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ControlElementSetJob<>(request, getElementImpl(), getGroupImpl(), parameters, callback);
    }

    /**
     * Precedence is error, then response, then the reply setting. A success with a value only
     * happens when a response is present.
     */
    public void handleResult(GenericClientResponse response, ErrorType error) {
        if (error != null) {
            callback.error(getElementImpl(), getGroupImpl(), error);
        } else if (response != null) {

            T responseValue = request.updateModel(response.getCurrentState(), response.getTargetState(), response.getRemainingMs());
            callback.success(getElementImpl(), getGroupImpl(), responseValue);

        } else {
            // no response: acknowledged message or message noack

            if(parameters.getRequestReply()) { // reply was expected but none arrived
                callback.error(getElementImpl(), getGroupImpl(),
                        new ErrorType(ErrorType.TYPE.UNKNOWN));
            } else {
                // The element and the value are both null here, so success callbacks must handle a
                // null element and a null model for unacknowledged sets.
                callback.success(null, getGroupImpl(), null);
            }
        }
    }

    /**
     * Overrides the base's queueing default.
     */
    @Override
    public boolean shouldQueue() {
        return false;
    }
}
