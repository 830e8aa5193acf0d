/*
 * Shared state and timeout handling for bind and unbind jobs. The group, model and callback set
 * here are read by the request builder and by each subclass's handleResult. Both the error path
 * and the timeout path end in handleResult.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinderCallback;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;

public abstract class FunctionalityBinderSetJob extends JobBase {

    protected GroupImpl group;

    protected ModelImpl model;

    protected FunctionalityBinderCallback callback;

    /**
     * Returns the same object as getModelImpl, typed as the public Model.
     */
    public Model getModel() {
        return model;
    }

    public ModelImpl getModelImpl() {
        return model;
    }

    public void setModelImpl(ModelImpl model) {
        this.model = model;
    }

    /**
     * Returns the same object as getGroupImpl, typed as the public Group.
     */
    public Group getGroup() {
        return group;
    }

    public GroupImpl getGroupImpl() {
        return group;
    }

    public void setGroupImpl(GroupImpl group) {
        this.group = group;
    }

    public FunctionalityBinderCallback getCallback() {
        return callback;
    }

    public void setCallback(FunctionalityBinderCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldTimeout() {
        // Returning false opts these jobs out of timing out.
        return false;
    }

    @Override
    public void timeout() {
        // A timeout is fed into handleResult as a TIMEOUT error, so subclasses report it to the
        // callback like any other failure.
        handleResult(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * A null result means success; a non-null one is the error passed on to the callback.
     */
    public abstract void handleResult(ErrorType result);
}
