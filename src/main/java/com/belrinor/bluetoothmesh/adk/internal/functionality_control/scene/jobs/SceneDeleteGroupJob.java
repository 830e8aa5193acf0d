/*
 * Handles the outcome of a scene delete sent to a group and reports it through the group handler.
 * Errors, including a timeout routed through handleResult, go to error together with the group.
 * For acknowledged sends the reply is decoded as a register status, and the reply's source address
 * is looked up among the group's elements. On SUCCESS with a known sender, the network's scenes
 * for that node are refreshed. Unacknowledged sends report success with no element and no status.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneDelete;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneRegisterStatusImpl;

public class SceneDeleteGroupJob extends SceneControlGroupJobBase<SceneDelete, SceneRegisterStatus> {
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

        // Without the acknowledged flag, success is reported with a null element and a null
        // status.
        getHandler().success(null, getGroup(), null);
    }

    private void handleResultForAcknowledged(SceneClientResponse clientResponse) {
        if (clientResponse == null) {
            getHandler().error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
            return;
        }

        SceneRegisterStatusImpl sceneRegisterStatus = new SceneRegisterStatusImpl(clientResponse.getData());
        // The element is matched by the reply's source address, and an address that does not
        // belong to the group gives null.
        ElementImpl elementImpl = getGroup().findElementByAddress(clientResponse.getSrc());

        if (sceneRegisterStatus.getStatusCode() == SceneStatusCode.SUCCESS && elementImpl != null) {
            // The scene update is skipped when the lookup found no element, as it requires
            // a group member as sender.
            getGroup().getSubnetImpl().getNetworkImpl().updateScenes(elementImpl.getNodeImpl(), sceneRegisterStatus.getScenes());
        }
        // Success is reported even when the lookup failed; in that case the element argument is
        // null.
        getHandler().success(elementImpl, getGroup(), sceneRegisterStatus);
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getFunctionalityControlSceneVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // Timeout reuses handleResult with a TIMEOUT error, so it takes the first branch and never
        // decodes the null response.
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        SceneDeleteGroupJob groupJob = new SceneDeleteGroupJob();
        groupJob.setGroup(getGroup());
        groupJob.setHandler(getHandler());
        groupJob.setRequest(getRequest());
        groupJob.setFlags(getFlags());
        return groupJob;
    }
}
