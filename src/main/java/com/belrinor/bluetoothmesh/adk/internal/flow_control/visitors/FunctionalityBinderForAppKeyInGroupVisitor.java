package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs.FunctionalityBinderSetUnbindJob;

/**
 * When unbinding a model, check if the group's app key is still shared between the model's groups. If so, the model
 * is not unbound. Otherwise, the app key is unbound.
 */
public class FunctionalityBinderForAppKeyInGroupVisitor extends FunctionalityBinderVisitor {

    public FunctionalityBinderForAppKeyInGroupVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    @Override
    public void visit(final FunctionalityBinderSetUnbindJob job) {
        // if app key from model is still shared in model's groups, don't unbind model
        if (job.getGroupImpl().getAppKeyImpl().isSharedBetweenGroups(job.getModelImpl().getGroupsImpl())) {
            // The shared case still reports to flow control with no error, so the queue advances
            // and the caller sees success although no unbind request was sent.
            getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                @Override
                public void run() {
                    job.handleResult(null);
                }
            });
        }
        // if no more groups share it, unbind models
        else {
            // Falls through to the plain unbind request only when no other group of the model uses
            // this app key.
            super.visit(job);
        }
    }
}
