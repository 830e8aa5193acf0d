/*
 * Handles the outcome of a scene recall sent to one element. An error type goes to the callback's
 * error first. With the acknowledged flag, the response is decoded as a scene status and passed to
 * success, or an UNKNOWN error is reported when the response is missing. Without the flag, success
 * is called with a null status.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneRecall;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneStatusImpl;

public class SceneRecallElementJob extends SceneControlElementJobBase<SceneRecall, SceneStatus> {

    @Override
    public void handleResult(SceneClientResponse clientResponse, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElement(), getGroup(), errorType);
            return;
        }

        if (getFlags().getAcknowledged()) {
            handleResultForAcknowledged(clientResponse);
            return;
        }

        // Reached only for unacknowledged sends that have no error, so there is no status to pass.
        getCallback().success(getElement(), getGroup(), null);
    }

    private void handleResultForAcknowledged(SceneClientResponse clientResponse) {
        if (clientResponse != null) {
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
        // Reuses handleResult with a TIMEOUT error so that timeouts follow the same error path as
        // other failures.
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * Declares the concrete job type as its return type. The copy shares the element, group,
     * callback, request and flags.
     */
    @Override
    public SceneRecallElementJob cloneVisitable() {
        SceneRecallElementJob elementJob = new SceneRecallElementJob();
        elementJob.setElement(getElement());
        elementJob.setGroup(getGroup());
        elementJob.setCallback(getCallback());
        elementJob.setRequest(getRequest());
        elementJob.setFlags(getFlags());
        return elementJob;
    }
}
