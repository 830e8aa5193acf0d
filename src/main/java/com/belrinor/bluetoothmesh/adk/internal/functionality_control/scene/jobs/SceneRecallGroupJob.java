/*
 * Handles the outcome of a scene recall sent to a group through the group handler. Errors go to
 * error with the group. Acknowledged sends decode the reply as a scene status and report it with
 * the group element matched by the reply's source address. Unacknowledged sends report success
 * with no element and no status.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneRecall;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneStatusImpl;

public class SceneRecallGroupJob extends SceneControlGroupJobBase<SceneRecall, SceneStatus> {

    @Override
    public void handleResult(SceneClientResponse clientResponse, ErrorType errorType) {
        if (errorType != null) {
            getHandler().error(getGroup(), errorType);
            return;
        }

        if (getFlags().getAcknowledged()) {
            handleResultForAcknowledged(clientResponse);
            return;
        }

        getHandler().success(null, getGroup(), null);
    }

    private void handleResultForAcknowledged(SceneClientResponse clientResponse) {
        if (clientResponse != null) {
            SceneStatusImpl sceneStatus = new SceneStatusImpl(clientResponse.getData());
            // The element lookup may return null for an address outside the group, and success is
            // called with that null.
            getHandler().success(getGroup().findElementByAddress(clientResponse.getSrc()), getGroup(), sceneStatus);
        } else {
            // A missing reply in acknowledged mode with no error type is reported as UNKNOWN.
            getHandler().error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSceneVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * The copy shares the group, handler, request and flags, and it is typed as the concrete job.
     */
    @Override
    public SceneRecallGroupJob cloneVisitable() {
        SceneRecallGroupJob groupJob = new SceneRecallGroupJob();
        groupJob.setGroup(getGroup());
        groupJob.setHandler(getHandler());
        groupJob.setRequest(getRequest());
        groupJob.setFlags(getFlags());
        return groupJob;
    }
}
