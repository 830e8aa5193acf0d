/*
 * Job that unbinds a model from a group's application key. It mirrors the bind job, but on success
 * it removes the model from the group in the database before reporting. The callback is optional
 * and may be null.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

import java.util.Collections;

public class FunctionalityBinderSetUnbindJob extends FunctionalityBinderSetJob {
    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityBinderVisitor().visit(this);
    }

    @Override
    public void handleResult(ErrorType errorType) {
        // On any error, including a timeout, the group keeps the model, and the callback gets a
        // one-element model list.
        if(errorType != null) {
            if(callback != null)
                callback.error(Collections.singletonList(model), getGroup(), errorType);
        } else {
            try {
                // The model is removed locally only after the unbind succeeded on the mesh.
                getGroupImpl().removeModel(getModelImpl());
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
    public FunctionalityBinderSetUnbindJob cloneVisitable() {
        // The copy shares the same group, model and callback references rather than copying them.
        FunctionalityBinderSetUnbindJob job = new FunctionalityBinderSetUnbindJob();
        job.setGroupImpl(group);
        job.setModelImpl(model);
        job.setCallback(callback);
        return job;
    }
}
