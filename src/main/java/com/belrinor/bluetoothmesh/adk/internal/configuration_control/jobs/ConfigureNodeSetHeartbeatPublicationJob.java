/*
 * Job that sends a heartbeat publication configuration to a node and relays the answer. The
 * requested settings are read through getConfiguration; the reply comes back through the
 * HeartbeatPublication overload of handleResult, and an error or timeout through the ErrorType
 * overload. Neither path touches the node settings or saves the database; the reported publication
 * is handed to the callback as received.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublication;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublicationCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeSetHeartbeatPublicationJob extends ConfigureNodeJobBase {
    private final HeartbeatPublication configuration;
    private HeartbeatPublicationCallback callback;

    public ConfigureNodeSetHeartbeatPublicationJob(NodeImpl node,
                                                   HeartbeatPublication configuration,
                                                   HeartbeatPublicationCallback callback) {
        super(node);
        this.configuration = configuration;
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // Timeout reuses the error path, so callers see TIMEOUT through callback.error.
        handleResult(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The clone reuses the same configuration object and callback, so both jobs report to one
        // listener.
        return new ConfigureNodeSetHeartbeatPublicationJob(getNode(), configuration, callback);
    }


    public void handleResult(HeartbeatPublication heartbeatPublication) {
        callback.success(getNode(), heartbeatPublication);
    }

    public void handleResult(ErrorType errorType) {
        callback.error(getNode(), errorType);
    }

    public HeartbeatPublicationCallback getCallback() {
        return callback;
    }

    public HeartbeatPublication getConfiguration() {
        return configuration;
    }
}
