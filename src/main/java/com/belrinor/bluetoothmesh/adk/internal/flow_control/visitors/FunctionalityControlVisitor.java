/*
 * Sends generic and vendor control jobs to the shared GenericAdapter and reports their completion
 * to flow control. Each visit method first resolves a model: a SIG model from the element's or
 * group's SIG models, or a vendor model from the request's local vendor model. If lookup throws
 * ApiException, the job is reported done with that error, and its handler gets null, or false for
 * vendor jobs. Element jobs and both vendor jobs complete only when the adapter callback fires.
 * Group SIG jobs check for cancellation, are reported done right after sending, and pass later
 * responses straight to handleResult.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetWithParamsSigModel;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request.GenericControlGetRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request.GenericControlSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request.VendorControlSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementGetWithParamsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementSetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementSetVendorJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupGetWithParamsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupSetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupSetVendorJob;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

/**
 * Visitor for functionality control jobs on elements and groups.
 */
public class FunctionalityControlVisitor extends FlowControlSubVisitor {

    FunctionalityControlVisitor() {
    }

    public FunctionalityControlVisitor(FlowControlVisitor flowControlVisitor) {
        super(flowControlVisitor);
    }

    StackModelFinder getStackModelFinder() {
        return new StackModelFinder();
    }

    GenericAdapter getControlAdapter() {
        return GenericAdapter.getInstance();
    }


    /**
     * Processes a {@link ControlElementGetJob} job. Fires an asynchronous GET request through the
     * generic control adapter. When the response arrives, the job is reported as done to flow control,
     * which then calls the job's own result handler.
     *
     * @param job {@link ControlElementGetJob Job to process}.
     */
    public void visit(final ControlElementGetJob job) {
        Model model;
        try {
            // Searches only the SIG models of the job's element for one matching the request.
            model = getStackModelFinder().getSigModel(job.getRequest(), job.getElementImpl().getSigModelsImpl());
        } catch (ApiException e) {
            final ErrorType error = new ErrorType(e);
            // The same error goes to flow control and to the handler, which receives a null
            // response, so the caller learns of the lookup failure.
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(null, error));
            return;
        }

        // The request carries both the job and the resolved model, so the adapter can target that
        // model.
        final GenericControlGetRequest request = new GenericControlGetRequest(job, model);

        // Completion is nested in the adapter callback, so flow control does not see this job
        // finish until a response or error arrives.
        getControlAdapter().getValue(request, (response, error) -> getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(response, error)));
    }

    /**
     * Differs from the plain element get only in calling the adapter's parameterized get, so the
     * request type and completion are the same.
     */
    public void visit(final ControlElementGetWithParamsJob job) {
        Model model;
        try {
            model = getStackModelFinder().getSigModel(job.getRequest(), job.getElementImpl().getSigModelsImpl());
        } catch (ApiException e) {
            final ErrorType error = new ErrorType(e);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(null, error));
            return;
        }

        final GenericControlGetRequest request = new GenericControlGetRequest(job, model);

        getControlAdapter().getValueWithParams(request, (response, error) -> getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(response, error)));
    }

    /**
     * Sends a set to the element's matching SIG model and completes the job only when the adapter
     * callback reports back.
     */
    public void visit(final ControlElementSetJob job) {
        Model model;
        try {
            model = getStackModelFinder().getSigModel(job.getRequest(), job.getElementImpl().getSigModelsImpl());
        } catch (ApiException e) {
            final ErrorType error = new ErrorType(e);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(null, error));
            return;
        }

        final GenericControlSetRequest request = new GenericControlSetRequest(job, model);

        getControlAdapter().setValue(request, (response, error) -> getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(response, error)));
    }

    /**
     * The vendor model is resolved from the request's local vendor model, not from the element's
     * models. On failure the handler gets false rather than null.
     */
    public void visit(final ControlElementSetVendorJob job) {
        Model model;
        try {
            model = getStackModelFinder().getVendorModel(job.getRequest().getLocalVendorModel());
        } catch (ApiException e) {
            final ErrorType error = new ErrorType(e);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(false, error));
            return;
        }

        final VendorControlSetRequest request = new VendorControlSetRequest(job, model);

        // The callback's first argument is unused. Its result and error go to flow control and to
        // the handler.
        getControlAdapter().setVendorValue(request, (request1, result, error) -> getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(result, error)));
    }

    /**
     * A canceled group job is finished before lookup, with a TASK_CANCELED error and a null
     * response passed to its handler.
     */
    public void visit(final ControlGroupGetJob job) {
        if (job.isCanceled()) {
            ErrorType error = new ErrorType(ErrorType.TYPE.TASK_CANCELED);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(null, error));
            return;
        }

        Model model;
        try {
            // Searches the group's SIG models rather than an element's.
            model = getStackModelFinder().getSigModel(job.getRequest(), job.getGroup().getSigModelsImpl());
        } catch (ApiException e) {
            final ErrorType error = new ErrorType(e);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(null, error));
            return;
        }

        final GenericControlGetRequest request = new GenericControlGetRequest(job, model);
        getControlAdapter().getValue(request, (response, error) -> {
            // Responses here do not pass through flow control. Each one is handed to the job
            // directly when the adapter invokes the callback.
            job.handleResult(response, error);
        });
        // The group job is reported as done right away; responses reach the job through the callback.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }


    /**
     * The type parameter ties the job to a SIG model that supports parameterized gets. Otherwise
     * this follows the same steps as the plain group get.
     */
    public <T extends ControlValueGetWithParamsSigModel<T>> void visit(final ControlGroupGetWithParamsJob<T> job) {
        if (job.isCanceled()) {
            ErrorType error = new ErrorType(ErrorType.TYPE.TASK_CANCELED);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(null, error));
            return;
        }

        Model model;
        try {
            model = getStackModelFinder().getSigModel(job.getRequest(), job.getGroup().getSigModelsImpl());
        } catch (ApiException e) {
            final ErrorType error = new ErrorType(e);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(null, error));
            return;
        }

        final GenericControlGetRequest request = new GenericControlGetRequest(job, model);
        getControlAdapter().getValueWithParams(request, (response, error) -> {
            job.handleResult(response, error);
        });
        // Reported done with no error and no runnable once the request is sent, so any results
        // arrive only through the callback.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * The group set keeps the same ordering as the group get: cancellation check, lookup, send,
     * then immediate completion.
     */
    public void visit(final ControlGroupSetJob job) {
        if (job.isCanceled()) {
            ErrorType error = new ErrorType(ErrorType.TYPE.TASK_CANCELED);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(null, error));
            return;
        }

        Model model;
        try {
            model = getStackModelFinder().getSigModel(job.getRequest(), job.getGroup().getSigModelsImpl());
        } catch (ApiException e) {
            final ErrorType error = new ErrorType(e);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(null, error));
            return;
        }

        final GenericControlSetRequest request = new GenericControlSetRequest(job, model);

        getControlAdapter().setValue(request, (result, error) -> {
            job.handleResult(result, error);
        });
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Unlike the group SIG jobs, this one has no cancellation check and completes only when the
     * adapter callback fires, as the element vendor job does.
     */
    public void visit(final ControlGroupSetVendorJob job) {
        Model model;
        try {
            model = getStackModelFinder().getVendorModel(job.getRequest().getLocalVendorModel());
        } catch (ApiException e) {
            final ErrorType error = new ErrorType(e);
            getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(false, error));
            return;
        }

        final VendorControlSetRequest request = new VendorControlSetRequest(job, model);

        // The callback's first argument is unused. Its success flag and error are what flow
        // control and the handler receive.
        getControlAdapter().setVendorValue(request, (result, success, error) -> getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(success, error)));
    }
}
