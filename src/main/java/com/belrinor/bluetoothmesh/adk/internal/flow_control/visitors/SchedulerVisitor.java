/*
 * Runs scheduler client jobs for either a group or an element target through the SchedulerAdapter:
 * getting or setting a scheduler action, and reading the schedule. Each visit first resolves the
 * element index of the SIG model that matches the job's request among the group's SIG models. If
 * that lookup fails, the job is completed with the error and nothing is sent. Group jobs first
 * check for cancellation, then release flow control right after sending; their adapter callback
 * hands the result straight to the job. Element jobs have no cancellation check and report through
 * jobDone only once the adapter's callback fires.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.SchedulerAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request.SchedulerClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionSetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerJob;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

public class SchedulerVisitor extends FlowControlSubVisitor {

    /**
     * Creates visitor for classes like Scheduler client commands
     */
    public SchedulerVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    /**
     * Fetched through getInstance on every call rather than kept in a field. It is package-private
     * and not final, so a subclass in this package can override it.
     */
    SchedulerAdapter getAdapter() {
        return SchedulerAdapter.getInstance();
    }

    public void visit(final SchedulerActionSetGroupJob job) {
        // A canceled group job is completed with TASK_CANCELED and a null response before any
        // model lookup or request is made.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, new ErrorType(ErrorType.TYPE.TASK_CANCELED), null);
            return;
        }

        // A null index means resolveElementIndex has already completed the job with the lookup
        // error, so returning here avoids a second jobDone for the same job.
        Integer elemIndex = resolveElementIndex(job);
        if (elemIndex == null) {
            return;
        }

        SchedulerClientRequest request = new SchedulerClientRequest(job, job.getRequest(), elemIndex);
        getAdapter().setAction(request, new SchedulerAdapter.SchedulerClientCallback() {
            @Override
            public void result(SchedulerClientRequest callbackRequest, SchedulerClientResponse response, ErrorType type) {
                job.handleResult(response, type);
            }
        });

        // Called straight after the request is handed to the adapter, with no error and no
        // Runnable, so flow control treats the job as done before any reply. The reply reaches the
        // job only through the callback above.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visit(final SchedulerActionSetElementJob job) {
        Integer elemIndex = resolveElementIndex(job);
        if (elemIndex == null) {
            return;
        }

        SchedulerClientRequest request = new SchedulerClientRequest(job, job.getRequest(), elemIndex);
        getAdapter().setAction(request, new SchedulerAdapter.SchedulerClientCallback() {
            @Override
            public void result(SchedulerClientRequest callbackRequest, SchedulerClientResponse response, ErrorType type) {
                // Flow control is released only when the adapter answers. The Runnable then passes
                // the response and the error to the job.
                jobDoneWithHandleResult(job, type, response);
            }
        });
    }

    public void visit(final SchedulerActionGetGroupJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, new ErrorType(ErrorType.TYPE.TASK_CANCELED), null);
            return;
        }

        Integer elemIndex = resolveElementIndex(job);
        if (elemIndex == null) {
            return;
        }

        SchedulerClientRequest request = new SchedulerClientRequest(job, job.getRequest(), elemIndex);
        getAdapter().getAction(request, new SchedulerAdapter.SchedulerClientCallback() {
            @Override
            public void result(SchedulerClientRequest callbackRequest, SchedulerClientResponse response, ErrorType type) {
                job.handleResult(response, type);
            }
        });

        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visit(final SchedulerActionGetElementJob job) {
        Integer elemIndex = resolveElementIndex(job);
        if (elemIndex == null) {
            return;
        }

        SchedulerClientRequest request = new SchedulerClientRequest(job, job.getRequest(), elemIndex);
        getAdapter().getAction(request, new SchedulerAdapter.SchedulerClientCallback() {
            @Override
            public void result(SchedulerClientRequest callbackRequest, SchedulerClientResponse response, ErrorType type) {
                jobDoneWithHandleResult(job, type, response);
            }
        });
    }

    public void visit(final SchedulerGetGroupJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, new ErrorType(ErrorType.TYPE.TASK_CANCELED), null);
            return;
        }

        Integer elemIndex = resolveElementIndex(job);
        if (elemIndex == null) {
            return;
        }

        SchedulerClientRequest request = new SchedulerClientRequest(job, job.getRequest(), elemIndex);
        // Reads the schedule with get instead of an action call. Otherwise the steps match the
        // group action visits, including the early jobDone.
        getAdapter().get(request, new SchedulerAdapter.SchedulerClientCallback() {
            @Override
            public void result(SchedulerClientRequest callbackRequest, SchedulerClientResponse response, ErrorType type) {
                job.handleResult(response, type);
            }
        });

        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visit(final SchedulerGetElementJob job) {
        Integer elemIndex = resolveElementIndex(job);
        if (elemIndex == null) {
            return;
        }

        SchedulerClientRequest request = new SchedulerClientRequest(job, job.getRequest(), elemIndex);
        getAdapter().get(request, new SchedulerAdapter.SchedulerClientCallback() {
            @Override
            public void result(SchedulerClientRequest callbackRequest, SchedulerClientResponse response, ErrorType type) {
                jobDoneWithHandleResult(job, type, response);
            }
        });
    }

    /**
     * Shared completion path for every job. It passes the error to jobDone and defers
     * job.handleResult, with the same response and error, in a Runnable, so the job sees exactly
     * what flow control was told. The response is null for cancellation and lookup failures.
     */
    private void jobDoneWithHandleResult(final SchedulerJob job,
                                         final ErrorType errorType,
                                         final SchedulerClientResponse clientResponse) {
        getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
            @Override
            public void run() {
                job.handleResult(clientResponse, errorType);
            }
        });
    }

    /**
     * Turns an ApiException from getElemIndex into a completed job. The exception is wrapped in an
     * ErrorType, the job is finished through jobDoneWithHandleResult, and null is returned so the
     * caller stops. Exceptions of any other type are not caught here.
     */
    Integer resolveElementIndex(SchedulerJob job) {
        try {
            return getElemIndex(job);
        } catch (ApiException e) {
            jobDoneWithHandleResult(job, new ErrorType(e), null);
        }

        return null;
    }

    /**
     * Asks a new StackModelFinder for the SIG model among the job's group models that fits the
     * job's request, then returns that model's element index. An ApiException thrown along the way
     * propagates to resolveElementIndex.
     */
    int getElemIndex(SchedulerJob job) throws ApiException {
        return new StackModelFinder()
                .getSigModel(job.getRequest(), job.getGroup().getSigModelsImpl())
                .getElem();
    }
}
