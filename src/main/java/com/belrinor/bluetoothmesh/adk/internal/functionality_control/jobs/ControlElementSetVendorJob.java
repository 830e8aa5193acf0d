/*
 * Carries a vendor-model SET request for one element and reports only success or failure to a
 * non-generic callback; no model value is returned. accept hands the job to the
 * functionality-control visitor. timeout calls handleResult with false and a TIMEOUT error. Like
 * the SIG set job, it opts out of queueing.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetVendorElementStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ControlElementSetVendorJob<T extends ControlValueSetVendorModel> extends ControlElementJobBase {

    private final T request;
    private final SetVendorElementStatusCallback callback;

    public ControlElementSetVendorJob(T request, ElementImpl element, GroupImpl group, SetVendorElementStatusCallback callback) {
        super(element, group);

        this.request = request;
        this.callback = callback;
    }

    /**
     * The return type is the vendor model interface, not T.
     */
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
        return new ControlElementSetVendorJob<>(request, getElementImpl(), getGroupImpl(), callback);
    }

    /**
     * The boolean is checked first. A true result reports success even if an error is also passed.
     * A false result reports the given error, or UNKNOWN when the error is null.
     */
    public void handleResult(boolean result, ErrorType error) {
        if (result) {
            callback.success(getElementImpl(), getGroupImpl());

        } else if (error != null) {
            callback.error(getElementImpl(), getGroupImpl(), error);

        } else {
            callback.error(getElementImpl(), getGroupImpl(),
                    new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    /**
     * Overrides the base's default of queueing element jobs.
     */
    @Override
    public boolean shouldQueue() {
        return false;
    }
}
