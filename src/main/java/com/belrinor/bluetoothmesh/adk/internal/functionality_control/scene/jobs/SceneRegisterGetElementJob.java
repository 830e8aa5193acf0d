/*
 * Handles the reply to a scene register get sent to one element. An error type goes to the
 * callback's error. A present response is decoded as a register status. When its code is SUCCESS,
 * the scenes are passed to the network's updateScenes for the element's node before success is
 * called. A missing response with no error becomes UNKNOWN.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneRegisterGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneRegisterStatusImpl;

public class SceneRegisterGetElementJob extends SceneGetElementJobBase<SceneRegisterGet, SceneRegisterStatus> {

    @Override
    public void handleResult(SceneClientResponse clientResponse, ErrorType errorType) {
        if (errorType != null) {
            getCallback().error(getElement(), getGroup(), errorType);
        } else if (clientResponse != null) {
            SceneRegisterStatus sceneRegisterStatus = new SceneRegisterStatusImpl(clientResponse.getData());
            // Any status other than SUCCESS leaves the network's scene data untouched but is still
            // passed to success, so callers must read the code.
            if (sceneRegisterStatus.getStatusCode() == SceneStatusCode.SUCCESS) {
                // Needs a group set on the job, because the network is reached through the group's
                // subnet.
                getGroup().getSubnetImpl().getNetworkImpl().updateScenes(getElement().getNodeImpl(), sceneRegisterStatus.getScenes());
            }
            getCallback().success(getElement(), getGroup(), sceneRegisterStatus);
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
        // Timeout passes a TIMEOUT error through handleResult, which takes the error branch.
        handleResult(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        SceneRegisterGetElementJob elementJob = new SceneRegisterGetElementJob();
        elementJob.setElement(getElement());
        elementJob.setGroup(getGroup());
        elementJob.setCallback(getCallback());
        elementJob.setRequest(getRequest());
        return elementJob;
    }
}
