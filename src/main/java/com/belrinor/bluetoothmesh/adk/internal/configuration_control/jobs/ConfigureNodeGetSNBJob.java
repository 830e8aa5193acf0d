package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.CheckNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Job that reads whether the node sends the Secure Network Beacon, kept in the node security
 * settings.
 */
public class ConfigureNodeGetSNBJob extends ConfigureNodeJobBase {

    private CheckNodeBehaviourCallback callback;

    /**
     * Creates new instance of Job that is responsible for obtain Security Network Beacon feature property of {@link NodeImpl}.
     *
     * @param node     {@link NodeImpl} which will be used in JOB
     * @param callback {@link CheckNodeBehaviourCallback} callback to be called on JOB's finish
     */
    public ConfigureNodeGetSNBJob(NodeImpl node, CheckNodeBehaviourCallback callback) {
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
        return new ConfigureNodeGetSNBJob(getNode(), callback);
    }

    public CheckNodeBehaviourCallback getCallback() {
        return callback;
    }

    /**
     * The flag is stored and persisted before success is reported, so the callback sees the
     * updated node.
     */
    public void handleResult(boolean enabled) {
        getNode().getNodeSecurity().setSecureNetworkBeacon(enabled);
        updateDatabase();
        callback.success(getNode(), enabled);
    }

    /**
     * Errors, including timeouts, leave the stored beacon flag as it was.
     */
    public void handleResult(ErrorType errorType) {
        callback.error(getNode(), errorType);
    }
}
