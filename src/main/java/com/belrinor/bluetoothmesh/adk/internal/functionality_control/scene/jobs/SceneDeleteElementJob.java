/*
 * Handles the outcome of a scene delete sent to one element and reports it through the element
 * callback. An error type, including the one that timeout() injects, always wins and goes to
 * error. In acknowledged mode the reply is decoded as a register status, a SUCCESS code refreshes
 * the network's scenes for the element's node, and the status goes to success. Unacknowledged
 * sends report success with no status.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneDelete;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneRegisterStatusImpl;

public class SceneDeleteElementJob extends SceneControlElementJobBase<SceneDelete, SceneRegisterStatus> {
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

        // Without the acknowledged flag nothing is decoded, so success gets a null status.
        getCallback().success(getElement(), getGroup(), null);
    }

    private void handleResultForAcknowledged(SceneClientResponse clientResponse) {
        // In acknowledged mode, a missing response that arrives with no error type is reported as
        // UNKNOWN rather than as success.
        if (clientResponse == null) {
            getCallback().error(getElement(), getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
            return;
        }

        SceneRegisterStatusImpl sceneRegisterStatus = new SceneRegisterStatusImpl(clientResponse.getData());
        // Scenes are stored only on SUCCESS. Any other status code still goes to success with the
        // decoded status, so the caller must check the code.
        if (sceneRegisterStatus.getStatusCode() == SceneStatusCode.SUCCESS) {
            getGroup().getSubnetImpl().getNetworkImpl().updateScenes(getElement().getNodeImpl(), sceneRegisterStatus.getScenes());
        }
        getCallback().success(getElement(), getGroup(), sceneRegisterStatus);
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSceneVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The copy shares the element, group, callback, request and flags objects with this job.
        SceneDeleteElementJob elementJob = new SceneDeleteElementJob();
        elementJob.setElement(getElement());
        elementJob.setGroup(getGroup());
        elementJob.setCallback(getCallback());
        elementJob.setRequest(getRequest());
        elementJob.setFlags(getFlags());
        return elementJob;
    }
}
