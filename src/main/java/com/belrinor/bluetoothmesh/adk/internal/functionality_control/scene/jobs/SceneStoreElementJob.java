/*
 * Handles the outcome of a scene store sent to a single element and reports it through the job's
 * callback. handleResult checks an error first, then whether the flags ask for an acknowledged
 * message. An unacknowledged store is reported as success with a null status, without looking at
 * the response. For an acknowledged store, the reply is parsed as a register status. A SUCCESS
 * code updates the network's scene record for the element's node before the callback runs, and
 * timeout reuses handleResult with a TIMEOUT error.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneStore;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response.SceneRegisterStatusImpl;

public class SceneStoreElementJob extends SceneControlElementJobBase<SceneStore, SceneRegisterStatus> {

    @Override
    public void handleResult(SceneClientResponse response, ErrorType error) {
        if (error != null) {
            getCallback().error(getElement(), getGroup(), error);
        } else if (getFlags().getAcknowledged()) {
            handleResultForAcknowledged(response);
        } else {
            getCallback().success(getElement(), getGroup(), null);
        }
    }

    private void handleResultForAcknowledged(SceneClientResponse response) {
        // An acknowledged store that reached here with neither an error nor a reply is reported as
        // UNKNOWN.
        if (response == null) {
            getCallback().error(getElement(), getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        } else {
            SceneRegisterStatus sceneRegisterStatus = new SceneRegisterStatusImpl(response.getData());

            if (sceneRegisterStatus.getStatusCode() == SceneStatusCode.SUCCESS) {
                // Both the element and the group must have been set: the element's node is read
                // here, and the network is reached through the group.
                getGroup().getSubnetImpl().getNetworkImpl().updateScenes(getElement().getNodeImpl(), sceneRegisterStatus.getScenes());
            }

            // The callback gets the parsed status whatever its code, so callers see failures such
            // as a full register as well as successes.
            getCallback().success(getElement(), getGroup(), sceneRegisterStatus);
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
        SceneStoreElementJob job = new SceneStoreElementJob();
        job.setElement(getElement());
        job.setGroup(getGroup());
        job.setCallback(getCallback());
        job.setRequest(getRequest());
        // The clone shares this job's flags object rather than a copy, since setFlags keeps the
        // reference it is given.
        job.setFlags(getFlags());
        return job;
    }
}
