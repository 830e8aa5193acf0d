package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.DefaultTtlCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Job that reads a node's default TTL and stores it in the node settings.
 */
public class ConfigureNodeGetDefaultTtlJob extends ConfigureNodeJobBase {

    private DefaultTtlCallback callback;

    /**
     * Creates new instance of Job that is responsible to get default TTL of {@link NodeImpl}.
     *
     * @param node {@link NodeImpl} to  get default TTL
     * @param callback {@link DefaultTtlCallback} callback to be called on JOB's finish
     */
    public ConfigureNodeGetDefaultTtlJob(NodeImpl node, DefaultTtlCallback callback) {
        super(node);
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    /**
     * A timeout goes to the error callback and leaves the stored TTL as it was.
     */
    @Override
    public void timeout() {
        handleResult(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeGetDefaultTtlJob(getNode(), callback);
    }

    public DefaultTtlCallback getCallback() {
        return callback;
    }

    /**
     * The value is saved to the node settings and persisted before the caller is told, so the
     * callback sees the updated node.
     */
    public void handleResult(int ttl) {
        getNode().getNodeSettings().setDefaultTTL(ttl);
        updateDatabase();
        callback.success(getNode(), ttl);
    }

    public void handleResult(ErrorType errorType) {
        callback.error(getNode(), errorType);
    }
}
