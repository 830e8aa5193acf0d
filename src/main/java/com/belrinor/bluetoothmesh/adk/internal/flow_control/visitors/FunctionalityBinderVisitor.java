/*
 * Sends Bluetooth mesh model bind and unbind commands for binder jobs and reports each outcome to
 * flow control. Each visit builds a request set from the job and passes it to the current
 * binderAdapter with a callback. The callback hands the job and its error to the flow control's
 * jobDone, along with a Runnable that forwards the same error to the job's handleResult. The
 * unbind visit is overridable, so a subclass can finish a job early and call super only when an
 * unbind is really needed.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.FunctionalityBinderAdapter;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.request.FunctionalityBinderGenericRequestSet;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.response.FunctionalityBinderGenericResponseSet;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs.FunctionalityBinderSetBindJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs.FunctionalityBinderSetUnbindJob;

/**
 * Send bind or unbind model command.
 */
public class FunctionalityBinderVisitor extends FlowControlSubVisitor {

    /**
     * Default adapter, created per visitor; each visit reads this field at call time, so a
     * replacement must be set before the job is visited.
     */
    private FunctionalityBinderAdapter binderAdapter = new FunctionalityBinderAdapter();

    public FunctionalityBinderVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    /**
     * Replace binder adapter
     * @param binderAdapter adapter with binding functions
     */
    public void setBinderAdapter(FunctionalityBinderAdapter binderAdapter) {
        // The new adapter is used by every later visit; there is no null check, so passing null
        // makes the next visit throw.
        this.binderAdapter = binderAdapter;
    }

    /**
     * Binder - set Model with appKey via app_key_bind request
     *
     * @param job functionality to be invoked
     */
    public void visit(final FunctionalityBinderSetBindJob job) {
        // The request set is built from the job's model; the unbind path uses the same builder, so
        // the two requests differ only in the adapter method called.
        FunctionalityBinderGenericRequestSet set = FunctionalityBinderGenericRequestSet.buildWithModel(job);

        binderAdapter.setModelBinding(set, new FunctionalityBinderAdapter.SetModelApplicationKeyBindingsCallback() {
            @Override
            public void result(FunctionalityBinderGenericRequestSet requestSet, FunctionalityBinderGenericResponseSet responseSet, final ErrorType error) {
                // Completion waits for the adapter callback, and the job's own handleResult is
                // deferred into the Runnable handed to jobDone rather than called here.
                getVisitor().getFlowControl().jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(error);
                    }
                });

            }
        });
    }

    /**
     * Binder - set Model without appKey via app_key_unbind request
     *
     * @param job functionality to be invoked
     */
    public void visit(final FunctionalityBinderSetUnbindJob job) {
        FunctionalityBinderGenericRequestSet set = FunctionalityBinderGenericRequestSet.buildWithModel(job);

        // Same completion path as binding: error forwarded to jobDone, handleResult run from the
        // Runnable.
        binderAdapter.setModelUnbinding(set, new FunctionalityBinderAdapter.SetModelApplicationKeyBindingsCallback() {
            @Override
            public void result(FunctionalityBinderGenericRequestSet requestSet, FunctionalityBinderGenericResponseSet responseSet, final ErrorType error) {
                getVisitor().getFlowControl().jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(error);
                    }
                });

            }
        });
    }
}
