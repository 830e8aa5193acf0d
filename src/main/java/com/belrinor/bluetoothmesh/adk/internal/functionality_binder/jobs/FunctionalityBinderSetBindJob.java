/*
 * Job that binds a model to a group's application key. Flow control dispatches it through the
 * visitor. handleResult records the binding locally only after the mesh call succeeds, and reports
 * database failures as CANNOT_SAVE_TO_DATABASE. The callback is optional and may be null.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

import java.util.Collections;

public class FunctionalityBinderSetBindJob extends FunctionalityBinderSetJob {

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityBinderVisitor().visit(this);
    }

    @Override
    public void handleResult(ErrorType errorType) {
        if(errorType != null) {
            // Every callback call is guarded, so a job without a callback still updates the group
            // on success.
            if(callback != null)
                callback.error(Collections.singletonList(model), getGroup(), errorType);
        } else {
            try {
                // The group is changed only on success, so a failed bind leaves the local group
                // unchanged.
                getGroupImpl().addModel(getModelImpl());
            }
            catch (DatabaseException e) {
                if(callback != null)
                    callback.error(Collections.singletonList(model), getGroup(), new ErrorType(ErrorType.TYPE.CANNOT_SAVE_TO_DATABASE));
                // Returning here keeps succeed from also being called after a database error.
                return;
            }
            if(callback != null)
                callback.succeed(Collections.singletonList(model), getGroup());
        }
    }

    @Override
    public FunctionalityBinderSetBindJob cloneVisitable() {
        // The copy shares the same group, model and callback references rather than copying them.
        FunctionalityBinderSetBindJob job = new FunctionalityBinderSetBindJob();
        job.setGroupImpl(group);
        job.setModelImpl(model);
        job.setCallback(callback);
        return job;
    }
}
