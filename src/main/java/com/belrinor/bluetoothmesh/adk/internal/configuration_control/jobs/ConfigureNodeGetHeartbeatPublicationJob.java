/*
 * Requests a node's heartbeat publication settings through the configuration-control visitor. The
 * result comes back through one of two handleResult overloads: a HeartbeatPublication goes
 * straight to callback.success, and an ErrorType goes to callback.error. A timeout is turned into
 * a TIMEOUT error on the same path. The publication is handed on without being stored on the node
 * or written to the database.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublication;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublicationCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeGetHeartbeatPublicationJob extends ConfigureNodeJobBase {


    /**
     * Every result path calls this without a null check, so the constructor must receive a
     * non-null callback.
     */
    private HeartbeatPublicationCallback callback;

    /**
     * Creates new instance of Job that is responsible to get Heartbeat Publication of {@link NodeImpl}.
     *
     * @param node {@link NodeImpl} to get Heartbeat Publication
     * @param callback {@link HeartbeatPublicationCallback} to be called on JOB's finish
     */
    public ConfigureNodeGetHeartbeatPublicationJob(NodeImpl node, HeartbeatPublicationCallback callback) {
        super(node);
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The clone shares the node and callback, so whichever instance completes notifies the
        // same listener.
        return new ConfigureNodeGetHeartbeatPublicationJob(getNode(), callback);
    }

    public void handleResult(HeartbeatPublication publication) {
        callback.success(getNode(), publication);
    }

    public void handleResult(ErrorType errorType) {
        callback.error(getNode(), errorType);
    }

    public HeartbeatPublicationCallback getCallback() {
        return callback;
    }
}
