/*
 * Sends Time model get and set jobs to the shared TimeAdapter and reports their completion to flow
 * control. Each visit method resolves a SIG model from the job's group, wraps the job's request
 * and that model's element in a TimeClientRequest, and passes it to the adapter with a callback.
 * Element jobs are reported done only when that callback fires, and the job's result handler is
 * given to flow control as the runnable. Group jobs check for cancellation first and are reported
 * done right after the request is sent. Later responses for group jobs go straight to
 * job.handleResult. If model lookup fails, getModel finishes the job itself and returns null, so
 * every caller just returns.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeRoleGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeTaiUtcDeltaGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeZoneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeRoleSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeTaiUtcDeltaSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeZoneSet;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeRoleGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeRoleSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeTaiUtcDeltaGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeTaiUtcDeltaGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeTaiUtcDeltaSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeZoneGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeZoneGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeZoneSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeJobBase;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

/**
 * Class to visit functionality control jobs for SIG model Time (object which processes job).
 */
public class FunctionalityControlTimeVisitor extends FlowControlSubVisitor {

    public FunctionalityControlTimeVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    /**
     * Reads the full time state from one element. A null model means getModel has already reported
     * the job done with the lookup error, so returning here keeps the job from being reported
     * twice.
     */
    public void visit(final TimeGetElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }
        TimeClientRequest<TimeGet> timeClientRequest = new TimeClientRequest<>( job, model.getElem(), job.getRequest());
        // The callback's request argument is unused. The captured job is the one completed, and
        // flow control receives the adapter's error together with a runnable that passes the
        // result to the job.
        getAdapter().get(timeClientRequest, (request, result, errorType) -> jobDoneWithHandleResult(job, result, errorType));
    }

    /**
     * Follows the same steps as the plain time get, but uses the adapter's zone query, so
     * completion also waits for its callback.
     */
    public void visit(final TimeZoneGetElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }
        TimeClientRequest<TimeZoneGet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        getAdapter().getZone(timeClientRequest, (request, result, errorType) -> jobDoneWithHandleResult(job, result, errorType));
    }

    /**
     * Follows the same steps as the plain time get, but uses the adapter's TAI-UTC delta query.
     */
    public void visit(final TimeTaiUtcDeltaGetElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }
        TimeClientRequest<TimeTaiUtcDeltaGet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        getAdapter().getTaiUtcDelta(timeClientRequest, (request, result, errorType) -> jobDoneWithHandleResult(job, result, errorType));
    }

    /**
     * Follows the same steps as the plain time get, but uses the adapter's role query.
     */
    public void visit(final TimeRoleGetElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }
        TimeClientRequest<TimeRoleGet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        getAdapter().getRole(timeClientRequest, (request, result, errorType) -> jobDoneWithHandleResult(job, result, errorType));
    }

    /**
     * Set jobs complete the same way as element gets: flow control hears of the job only from the
     * adapter callback, along with any error it reports.
     */
    public void visit(final TimeSetElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }
        TimeClientRequest<TimeSet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        getAdapter().set(timeClientRequest, (request, result, errorType) -> jobDoneWithHandleResult(job, result, errorType));
    }

    /**
     * Zone set follows the same model lookup and completion steps as the time set.
     */
    public void visit(final TimeZoneSetElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }
        TimeClientRequest<TimeZoneSet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        getAdapter().setZone(timeClientRequest, (request, result, errorType) -> jobDoneWithHandleResult(job, result, errorType));
    }

    /**
     * TAI-UTC delta set follows the same model lookup and completion steps as the time set.
     */
    public void visit(final TimeTaiUtcDeltaSetElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }
        TimeClientRequest<TimeTaiUtcDeltaSet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        getAdapter().setTaiUtcDelta(timeClientRequest, (request, result, errorType) -> jobDoneWithHandleResult(job, result, errorType));
    }

    /**
     * Role set follows the same model lookup and completion steps as the time set.
     */
    public void visit(final TimeRoleSetElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        TimeClientRequest<TimeRoleSet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        getAdapter().setRole(timeClientRequest, (request, result, errorType) -> jobDoneWithHandleResult(job, result, errorType));
    }

    /**
     * A canceled group job is finished before any model lookup or request, with a TASK_CANCELED
     * error and a null result passed to its handler.
     */
    public void visit(final TimeGetGroupJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }
        TimeClientRequest<TimeGet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        // This callback bypasses flow control, so each response is delivered to the job directly
        // whenever the adapter invokes it.
        getAdapter().get(timeClientRequest, (request, result, errorType) -> job.handleResult(result, errorType));
        // Reported done with no error and no runnable as soon as the request is sent. Flow control
        // can move on without waiting, and results reach the job only through the callback above.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Zone get for a group, with the same cancellation check and immediate completion as the group
     * time get.
     */
    public void visit(final TimeZoneGetGroupJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        TimeClientRequest<TimeZoneGet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        getAdapter().getZone(timeClientRequest, (request, result, errorType) -> job.handleResult(result, errorType));
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * TAI-UTC delta get for a group, with the same cancellation check and immediate completion as
     * the group time get.
     */
    public void visit(final TimeTaiUtcDeltaGetGroupJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }
        TimeClientRequest<TimeTaiUtcDeltaGet> timeClientRequest = new TimeClientRequest<>(job, model.getElem(), job.getRequest());
        getAdapter().getTaiUtcDelta(timeClientRequest, (request, result, errorType) -> job.handleResult(result, errorType));
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * A new finder is created for every lookup, so no finder state is carried between jobs.
     */
    StackModelFinder getStackModelFinder() {
        return new StackModelFinder();
    }

    /**
     * Every visit method uses the single adapter instance returned by TimeAdapter.getInstance.
     */
    TimeAdapter getAdapter() {
        return TimeAdapter.getInstance();
    }

    /**
     * Finds the SIG model matching the request among the SIG models of the job's group. On
     * ApiException it reports the job done with that error and a null result, then returns null.
     * Callers must therefore stop without reporting the job again.
     */
    Model getModel(TimeRequest request, TimeJobBase job) {
        try {
            return getStackModelFinder().getSigModel(request, job.getGroup().getSigModelsImpl());
        } catch (ApiException e) {
            jobDoneWithHandleResult(job, null, new ErrorType(e));
            return null;
        }
    }

    /**
     * Convenience method to notify `FlowControl` when the job is done.
     * Wraps the runnable with supplied job and error into a `FlowControl.jobDone` method.
     *
     * @param job    Job to be notified about.
     * @param result Response passed to the job's result handler.
     * @param error  Error that occurred during execution (if any).
     */
    private void jobDoneWithHandleResult(final TimeJobBase job, final TimeClientResponse result, final ErrorType error) {
        // The handler is not called here. It is wrapped in the runnable, so flow control decides
        // when it runs after recording the job and error.
        getVisitor().getFlowControl().jobDone(job, error, () -> job.handleResult(result, error));
    }
}
