/*
 * Carries a vendor-model set request to a group and reports its outcome through a callback. The
 * flow-control visitor receives the job through accept, while timeout and handleResult both end in
 * exactly one success or error call on the callback, always with the job's group.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetVendorGroupStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ControlGroupSetVendorJob<T extends ControlValueSetVendorModel> extends ControlGroupJobBase{

    /**
     * The request is kept as given and only handed back through getRequest, so its type parameter
     * narrows what callers may pass in.
     */
    private final T request;
    private final SetVendorGroupStatusCallback callback;

    public ControlGroupSetVendorJob(T request, GroupImpl group, SetVendorGroupStatusCallback callback) {
        super(group);
        this.request = request;
        this.callback = callback;
    }

    public ControlValueSetVendorModel getRequest() {
        return request;
    }


    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(false, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // Builds a fresh job that shares the same request, group and callback references.
        return new ControlGroupSetVendorJob<>(request, getGroup(), callback);
    }



    /**
     * A failure with a null error is reported as UNKNOWN, so the callback never receives a null
     * error.
     */
    public void handleResult(boolean success, ErrorType error){
        if(success){

            callback.success(getGroup());
        } else{
            if(error != null){
                callback.error(getGroup(), error);
            } else{
                callback.error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
            }
        }
    }



    @Override
    public boolean shouldQueue() {
        // Always false for this job.
        return false;
    }

}
