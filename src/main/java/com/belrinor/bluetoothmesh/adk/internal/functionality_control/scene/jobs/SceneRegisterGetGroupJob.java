/*
 * Turns the reply to a scene register query sent to a group into a call on the group's handler.
 * When the reply reports success, it also updates the network's scene record for the replying
 * node. Control enters through handleResult, either with a received reply or from timeout, which
 * passes a TIMEOUT error instead. An error always takes precedence over any response.
 * cloneVisitable builds a fresh job that shares this job's group, handler and request.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneRegisterGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneRegisterStatusImpl;

public class SceneRegisterGetGroupJob extends SceneGetGroupJobBase<SceneRegisterGet, SceneRegisterStatus> {
    @Override
    public void handleResult(SceneClientResponse response, ErrorType error) {
        // Any error, including the TIMEOUT that timeout passes in, is reported to the handler, and
        // the response is then ignored even if it is non-null.
        if (error != null) {
            getHandler().error(getGroup(), error);
        } else if (response != null) {
            SceneRegisterStatus sceneRegisterStatus = new SceneRegisterStatusImpl(response.getData());
            // The reply's source address picks the element, so a reply from an address not in the
            // group leaves element null and the scene update is skipped.
            ElementImpl element = getGroup().findElementByAddress(response.getSrc());

            // The network's scene record is updated only for a SUCCESS status from a known
            // element; replies with any other status still reach the handler below.
            if (element != null && sceneRegisterStatus.getStatusCode() == SceneStatusCode.SUCCESS) {
                getGroup().getSubnetImpl().getNetworkImpl().updateScenes(element.getNodeImpl(), sceneRegisterStatus.getScenes());
            }

            // success is called for every parsed reply, with element possibly null when the source
            // address matched nothing in the group.
            getHandler().success(element,getGroup(), sceneRegisterStatus);
        } else {
            // No error and no response arrived, so the handler gets an UNKNOWN error instead of
            // nothing.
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

    @Override
    public FlowControlVisitable cloneVisitable() {
        SceneRegisterGetGroupJob job = new SceneRegisterGetGroupJob();
        // The clone holds the same group object, not a copy, because setGroup stores the reference
        // it is given.
        job.setGroup(getGroup());
        job.setHandler(getHandler());
        job.setRequest(getRequest());
        return job;
    }
}
