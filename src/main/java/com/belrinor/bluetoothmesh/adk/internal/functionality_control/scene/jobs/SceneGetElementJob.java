/*
 * Handles the reply to a scene get sent to one element. An error type goes to the callback's
 * error. A present response is decoded as a scene status and passed to success. A missing response
 * with no error becomes an UNKNOWN error. No flags are consulted, so every outcome other than an
 * error needs a response.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneStatusImpl;

public class SceneGetElementJob extends SceneGetElementJobBase<SceneGet, SceneStatus> {

    @Override
    public void handleResult(SceneClientResponse clientResponse, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElement(), getGroup(), errorType);
        } else if (clientResponse != null) {
            SceneStatusImpl sceneStatus = new SceneStatusImpl(clientResponse.getData());
            getCallback().success(getElement(), getGroup(), sceneStatus);
        } else {
            getCallback().error(getElement(), getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSceneVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // Routes through handleResult with a TIMEOUT error, so the error branch runs first and the
        // null response is never decoded.
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The copy shares the element, group, callback and request objects with this job.
        SceneGetElementJob elementJob = new SceneGetElementJob();
        elementJob.setElement(getElement());
        elementJob.setGroup(getGroup());
        elementJob.setCallback(getCallback());
        elementJob.setRequest(getRequest());
        return elementJob;
    }
}
