/*
 * Handles a factory reset of one node, dispatched to the configuration-control visitor through
 * accept. The outcome arrives through handleError or handleSuccess, and a timeout is reported as a
 * TIMEOUT error. On success the node is removed from its network's scenes and then from the
 * network itself, before the callback hears of success.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.FactoryResetCallback;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.scene.SceneChangeException;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeFactoryResetJob extends ConfigureNodeJobBase {

    /**
     * Starts as a callback that ignores both outcomes, so a job built with only a node still has a
     * listener to call. The two-argument constructor and setCallback replace it.
     */
    private FactoryResetCallback callback = new DefaultCallback();

    public ConfigureNodeFactoryResetJob(NodeImpl node) {
        super(node);
    }

    public ConfigureNodeFactoryResetJob(NodeImpl node, FactoryResetCallback callback) {
        this(node);
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleError(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The copy keeps the same node and the callback current at the time of cloning.
        return new ConfigureNodeFactoryResetJob(getNode(), callback);
    }

    public void handleError(ErrorType errorType) {
        callback.error(getNode(), errorType);
    }

    public void handleSuccess() {

        NetworkImpl networkImpl = getNode().getNetworkImpl();

        // A node with no network skips both removals and still reports success.
        if (networkImpl != null) {
            try {

                // Scenes are cleared of the node before the node leaves the network. If either
                // step throws, the error path returns early, so the callback gets only one of the
                // two outcomes.
                networkImpl.removeNodeFromScenes(getNode());
                networkImpl.removeNode(getNode());

            } catch (DatabaseException | SceneChangeException ex) {
                // Database and scene-change failures both map to the same CANNOT_SAVE_TO_DATABASE
                // error type.
                callback.error(getNode(), new ErrorType(ErrorType.TYPE.CANNOT_SAVE_TO_DATABASE));
                return;
            }
        }

        callback.success(getNode());

    }

    public FactoryResetCallback getCallback() {
        return callback;
    }

    public void setCallback(FactoryResetCallback callback) {
        this.callback = callback;
    }

    private static class DefaultCallback implements FactoryResetCallback {

        @Override
        public void error(Node node, ErrorType error) {

        }

        @Override
        public void success(Node node) {

        }
    }

}
