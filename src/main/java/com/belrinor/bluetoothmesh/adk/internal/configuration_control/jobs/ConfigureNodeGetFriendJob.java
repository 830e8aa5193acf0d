package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.CheckNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Job that reads the Friend feature state and records it in the node settings.
 */
public class ConfigureNodeGetFriendJob extends ConfigureNodeJobBase {

    private final CheckNodeBehaviourCallback callback;

    /**
     * Creates new instance of Job that is responsible to get Friend feature state of {@link NodeImpl}.
     *
     * @param node     {@link NodeImpl} of which update the Friend feature state
     * @param callback {@link CheckNodeBehaviourCallback} callback to be called on JOB's finish
     */
    public ConfigureNodeGetFriendJob(NodeImpl node,
                                     CheckNodeBehaviourCallback callback) {
        super(node);
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleFriendResultForNode(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeGetFriendJob(getNode(), callback);
    }

    /**
     * An error takes priority over any value. A null value with no error is reported as UNKNOWN,
     * so the callback always gets exactly one of success or error.
     */
    public void handleFriendResultForNode(Boolean friendEnabled, ErrorType error) {
        if (error != null) {
            callback.error(getNode(), error);
        } else if (friendEnabled != null) {
            // The setting is stored and persisted before success is reported.
            getNode().getNodeSettings().setFriendEnabled(friendEnabled);
            updateDatabase();
            callback.success(getNode(), friendEnabled);
        } else {
            callback.error(getNode(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public CheckNodeBehaviourCallback getCallback() {
        return callback;
    }
}
