/*
 * Handles the reply to a scene get sent to a group. The decoded scene status goes to the handler's
 * success together with the group element whose address matches the reply's source. Errors,
 * including timeouts, go to error with the group, and a missing response that has no error becomes
 * UNKNOWN.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneStatusImpl;

public class SceneGetGroupJob extends SceneGetGroupJobBase<SceneGet, SceneStatus> {

    @Override
    public void handleResult(SceneClientResponse clientResponse, ErrorType errorType) {
        if (errorType != null) {
            getHandler().error(getGroup(), errorType);
        } else if (clientResponse != null) {
            SceneStatusImpl sceneStatus = new SceneStatusImpl(clientResponse.getData());
            // findElementByAddress may give null when no group element has the source address, and
            // success is still called with that value.
            getHandler().success(getGroup().findElementByAddress(clientResponse.getSrc()), getGroup(), sceneStatus);
        } else {
            getHandler().error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSceneVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // Timeout reuses handleResult with a TIMEOUT error, which takes the first branch.
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The copy shares the group, handler and request with this job.
        SceneGetGroupJob groupJob = new SceneGetGroupJob();
        groupJob.setGroup(getGroup());
        groupJob.setHandler(getHandler());
        groupJob.setRequest(getRequest());
        return groupJob;
    }
}
