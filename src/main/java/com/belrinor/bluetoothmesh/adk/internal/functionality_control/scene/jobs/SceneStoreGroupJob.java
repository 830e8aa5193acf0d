/*
 * Handles the outcome of a scene store sent to a group and reports it to the group's handler. An
 * error wins first. Otherwise the acknowledged flag decides whether the reply is parsed or success
 * is signalled at once with neither element nor status. For an acknowledged store, the replying
 * element is found by source address, and a SUCCESS register status updates the network's scene
 * record for that element's node. timeout goes through handleResult with a TIMEOUT error, and
 * cloneVisitable copies the group, handler, request and flags into a new job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneStore;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneRegisterStatusImpl;

public class SceneStoreGroupJob extends SceneControlGroupJobBase<SceneStore, SceneRegisterStatus> {

    @Override
    public void handleResult(SceneClientResponse response, ErrorType error) {
        if (error != null) {
            getHandler().error(getGroup(), error);
        } else if (getFlags().getAcknowledged()) {
            handleResultForAcknowledged(response);
        } else {
            // In the unacknowledged case no response is examined, so success receives null for
            // both the element and the status.
            getHandler().success(null, getGroup(), null);
        }
    }

    private void handleResultForAcknowledged(SceneClientResponse response) {
        if (response == null) {
            // Acknowledged, with no error and no reply, falls back to an UNKNOWN error rather than
            // silence.
            getHandler().error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        } else {
            SceneRegisterStatus sceneRegisterStatus = new SceneRegisterStatusImpl(response.getData());
            // The replying element is looked up by source address; an address outside the group
            // gives null and the scene update below is skipped.
            ElementImpl element = getGroup().findElementByAddress(response.getSrc());

            if (element != null && sceneRegisterStatus.getStatusCode() == SceneStatusCode.SUCCESS) {
                getGroup().getSubnetImpl().getNetworkImpl().updateScenes(element.getNodeImpl(), sceneRegisterStatus.getScenes());
            }

            // The handler sees every parsed reply, including non-SUCCESS codes and replies whose
            // source matched no element.
            getHandler().success(element, getGroup(), sceneRegisterStatus);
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

    @Override
    public FlowControlVisitable cloneVisitable() {
        SceneStoreGroupJob job = new SceneStoreGroupJob();
        job.setGroup(getGroup());
        job.setHandler(getHandler());
        job.setRequest(getRequest());
        // Flags are passed by reference, so the clone and this job share one SceneMessageFlags
        // object.
        job.setFlags(getFlags());
        return job;
    }
}
