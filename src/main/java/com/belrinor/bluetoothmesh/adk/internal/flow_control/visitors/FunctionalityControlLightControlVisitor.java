/*
 * Runs light control client jobs, either single-element or group, against the mesh stack. Each
 * visit finds the SIG model that matches the job's state among the group's SIG models, wraps job,
 * model and state in a LightControlClientRequest, and calls the matching LightControlAdapter get
 * or set method. Element jobs stay open in flow control until the adapter callback fires; then
 * jobDone receives the error and a Runnable that calls handleResult. Group jobs first check
 * cancellation, then send, then report jobDone at once with no error and no Runnable, while the
 * adapter callback calls handleResult directly. A model lookup failure finishes the job with the
 * lookup's error, and nothing is sent.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlLightOnOffGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlOccupancyModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlPropertyGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlLightOnOffSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlOccupancyModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlPropertySet;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetLightOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetLightOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetLightOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlJobBase;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

public class FunctionalityControlLightControlVisitor extends FlowControlSubVisitor {

    public FunctionalityControlLightControlVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    /**
     * A new finder is created on every lookup; the method is package-private and non-final, so a
     * subclass in the package can supply another finder.
     */
    StackModelFinder getStackModelFinder() {
        return new StackModelFinder();
    }

    /**
     * Returns the shared LightControlAdapter singleton rather than holding a reference, so every
     * visit uses whatever instance getInstance returns at that moment.
     */
    LightControlAdapter getAdapter() {
        return LightControlAdapter.getInstance();
    }


    // JOBS EXECUTION

    /**
     * Executes: LightControlElementGetPropertyJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlElementGetPropertyJob job) {
        // A null model means getLightControlModel has already finished the job with an error, so
        // returning here avoids a second jobDone for the same job.
        Model model = getLightControlModel(job);
        if (model == null) return;

        // The type argument names the message being requested; the request carries the job, the
        // resolved model and the job's state.
        LightControlClientRequest<LightControlPropertyGet> request = new LightControlClientRequest<>(job, model, job.getState());
        // jobDone is called only inside this callback, so flow control treats the job as running
        // until the adapter reports a response or an error.
        getAdapter().getProperty(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Executes: LightControlElementGetModeJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlElementGetModeJob job) {
        // Same lookup, request and completion pattern as the property get above; only the adapter
        // call, getMode, differs.
        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlModeGet> request = new LightControlClientRequest<>(job, model, job.getState());
        getAdapter().getMode(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Executes: LightControlElementGetOccupancyModeJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlElementGetOccupancyModeJob job) {
        Model model = getLightControlModel(job);
        if (model == null) return;

        // The request is typed as an occupancy mode get; completion again goes through
        // jobDoneWithHandleResult once the adapter answers.
        LightControlClientRequest<LightControlOccupancyModeGet> request = new LightControlClientRequest<>(job, model, job.getState());
        getAdapter().getOccupancyMode(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Executes: LightControlElementGetOnOffJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlElementGetOnOffJob job) {
        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlLightOnOffGet> request = new LightControlClientRequest<>(job, model, job.getState());
        // Light on/off state is read through getLightOnOff; the response and error reach the job
        // only via the Runnable given to jobDone.
        getAdapter().getLightOnOff(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Executes: LightControlElementSetModeJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlElementSetModeJob job) {
        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlModeSet> request = new LightControlClientRequest<>(job, model, job.getState());
        // The first set operation for an element; it follows the get pattern exactly, with the
        // job's state holding the values to write.
        getAdapter().setMode(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Executes: LightControlElementSetPropertyJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlElementSetPropertyJob job) {
        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlPropertySet> request = new LightControlClientRequest<>(job, model, job.getState());
        // Property writes go through setProperty; on a lookup failure, the early return above
        // means no request is sent.
        getAdapter().setProperty(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Executes: LightControlElementSetLightOnOffJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlElementSetLightOnOffJob job) {
        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlLightOnOffSet> request = new LightControlClientRequest<>(job, model, job.getState());
        // Light on/off writes use setLightOnOff; the job finishes when the callback fires, with
        // the error passed to both jobDone and handleResult.
        getAdapter().setLightOnOff(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Executes: LightControlElementSetOccupancyModeJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlElementSetOccupancyModeJob job) {
        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlOccupancyModeSet> request = new LightControlClientRequest<>(job, model, job.getState());
        // Occupancy mode writes use setOccupancyMode; this is the last element visit, and like the
        // others it has no cancellation check.
        getAdapter().setOccupancyMode(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    // GROUP JOBS EXECUTION

    /**
     * Executes: LightControlGroupGetPropertyJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlGroupGetPropertyJob job) {
        // A canceled group job ends with TASK_CANCELED through the normal deferred path, before
        // the model lookup, so no message is sent.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        // On a lookup failure the job is already finished here, so the return also skips the
        // jobDone call at the end of this method.
        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlPropertyGet> request = new LightControlClientRequest<>(job, model, job.getState());
        // The callback calls handleResult directly, not through jobDone, because the flow control
        // completion for this job is issued right after sending.
        getAdapter().getProperty(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });
        // jobDone runs right after the request is handed to the adapter, with a null error and a
        // null Runnable, so flow control moves on without waiting; any response reaches the job
        // later through the callback above.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Executes: LightControlGroupGetModeJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlGroupGetModeJob job) {
        // Cancellation is checked only when the visit starts; a job canceled after sending is not
        // stopped by this code.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlModeGet> request = new LightControlClientRequest<>(job, model, job.getState());
        // The mode response goes straight to the job's handleResult whenever the adapter calls
        // back, independent of flow control.
        getAdapter().getMode(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });
        // jobDone always reports success here, even if the adapter later delivers an error; that
        // error reaches the job only through handleResult.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Executes: LightControlGroupGetOccupancyModeJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlGroupGetOccupancyModeJob job) {
        // Same cancellation guard as the other group visits, producing an ErrorType of
        // TASK_CANCELED and no response.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlOccupancyModeGet> request = new LightControlClientRequest<>(job, model, job.getState());
        getAdapter().getOccupancyMode(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });
        // As with the other group gets, the job is released from flow control right after the
        // occupancy mode request is issued.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Executes: LightControlGroupGetLightOnOffJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlGroupGetLightOnOffJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlLightOnOffGet> request = new LightControlClientRequest<>(job, model, job.getState());
        // The light on/off read for a group follows the same send-then-release pattern; the
        // callback owns result delivery.
        getAdapter().getLightOnOff(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Executes: LightControlGroupSetModeJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlGroupSetModeJob job) {
        // Group set jobs use the same cancellation guard as group gets before any lookup or send.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlModeSet> request = new LightControlClientRequest<>(job, model, job.getState());
        getAdapter().setMode(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });
        // Flow control is released immediately after the mode write is sent, not when the write is
        // acknowledged.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Executes: LightControlGroupSetPropertyJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlGroupSetPropertyJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlPropertySet> request = new LightControlClientRequest<>(job, model, job.getState());
        // Property write results arrive through this callback; the job's handleResult receives the
        // adapter's response and error as given.
        getAdapter().setProperty(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Executes: LightControlGroupSetLightOnOffJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlGroupSetLightOnOffJob job) {
        // A canceled light on/off write finishes without a request being built.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlLightOnOffSet> request = new LightControlClientRequest<>(job, model, job.getState());
        getAdapter().setLightOnOff(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });
        // Immediate jobDone with no Runnable; only the adapter callback above calls handleResult
        // for a successful send.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Executes: LightControlGroupSetOccupancyModeJob
     *
     * @param job lighting job
     */
    public void visit(final LightControlGroupSetOccupancyModeJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getLightControlModel(job);
        if (model == null) return;

        LightControlClientRequest<LightControlOccupancyModeSet> request = new LightControlClientRequest<>(job, model, job.getState());
        // The last group visit; it has the same order of cancellation check, lookup, send, then
        // immediate jobDone.
        getAdapter().setOccupancyMode(request, new LightControlAdapter.LightControlClientCallback() {
            @Override
            public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });
        getVisitor().getFlowControl().jobDone(job, null, null);
    }


    // HELPERS

    /**
     * Gets Light Control Model (SIG) by searching the group's SIG models for the job's state.
     * On failure the job is finished with the error and null is returned.
     *
     * @param job lighting job object
     * @return Model (SIG)
     */
    Model getLightControlModel(LightControlJobBase job) {
        // The finder searches the group's SIG models for the one that serves the job's state; an
        // ApiException is the only failure handled here.
        Model model;
        try {
            model = getStackModelFinder().getSigModel(job.getState(), job.getGroup().getSigModelsImpl());
        } catch (ApiException e) {
            // The ApiException becomes an ErrorType, and the job is finished through the deferred
            // path with a null response, so every caller must return on a null model.
            jobDoneWithHandleResult(job, null, new ErrorType(e));
            return null;
        }
        return model;
    }

    /**
     * Shared completion path for element results, cancellations and lookup failures: jobDone gets
     * the error, and handleResult runs inside the Runnable with the same response and error, which
     * is null for cancellations and lookup failures.
     */
    private void jobDoneWithHandleResult(final LightControlJobBase job, final LightControlClientResponse response,
                                              final ErrorType error) {
        getVisitor().getFlowControl().jobDone(job, error, new Runnable() {
            @Override
            public void run() {
                job.handleResult(response, error);
            }
        });
    }
}
