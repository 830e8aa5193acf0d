package com.belrinor.bluetoothmesh.adk.functionality_binder;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs.FunctionalityBinderSetBindJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.jobs.FunctionalityBinderSetUnbindJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;

/**
 * Class responsible for binding {@link Model} application key in the functionality table.
 */
public class FunctionalityBinder {

    private final GroupImpl group;
    private static final String TAG = FunctionalityBinder.class.getSimpleName();

    public FunctionalityBinder(Group group) {
        Logger.v(TAG, "FunctionalityBinder: group " + group);
        // The cast fails with ClassCastException unless the group is the SDK's own GroupImpl.
        this.group = (GroupImpl) group;
    }

    /**
     * Bind application key of the {@link Model} to the group functionality table.
     *
     * @param model    {@link Model} for which the binding should be done.
     * @param callback {@link FunctionalityBinderCallback} called on succeed or failure.
     */
    public void bindModel(Model model, FunctionalityBinderCallback callback) {
        Logger.d(TAG, "bindModel: " + model );

        FunctionalityBinderSetBindJob job = new FunctionalityBinderSetBindJob();
        // The model must be a ModelImpl, or this cast throws before anything is queued.
        job.setModelImpl((ModelImpl) model);
        job.setGroupImpl(group);
        job.setCallback(callback);

        getFlowControl().enqueueJob(job);
    }

    /**
     * Unbind application key of the {@link Model} from the group functionality table
     *
     * @param model    {@link Model} for which the unbinding should be done.
     * @param callback {@link FunctionalityBinderCallback} called on succeed or failure.
     */
    public void unbindModel(Model model, FunctionalityBinderCallback callback) {
        Logger.d(TAG, "unbindModel: " + model );

        FunctionalityBinderSetUnbindJob job = new FunctionalityBinderSetUnbindJob();
        job.setModelImpl((ModelImpl) model);
        job.setGroupImpl(group);
        job.setCallback(callback);

        getFlowControl().enqueueJob(job);
    }

    /**
     * The queue is looked up again on each call, so the group must still be linked to a subnet and
     * network when a bind or unbind is requested.
     */
    private FlowControl getFlowControl() {
        return group.getSubnetImpl().getNetworkImpl().getFlowControl();
    }

}
