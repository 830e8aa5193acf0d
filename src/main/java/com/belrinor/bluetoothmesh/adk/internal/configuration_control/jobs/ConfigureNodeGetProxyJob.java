package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.CheckNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Job that reads the Proxy feature state and records it in the node settings.
 */
public class ConfigureNodeGetProxyJob extends ConfigureNodeJobBase {

    private final CheckNodeBehaviourCallback callback;

    /**
     * Creates new instance of Job that is responsible to get Proxy feature state of {@link NodeImpl}.
     *
     * @param node {@link NodeImpl} of which update the Proxy feature state
     * @param callback  {@link CheckNodeBehaviourCallback} callback to be called on JOB's finish
     */
    public ConfigureNodeGetProxyJob(NodeImpl node, CheckNodeBehaviourCallback callback) {
        super(node);
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleProxyResultForNode(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeGetProxyJob(node, callback);
    }

    /**
     * An error takes priority over any value. A null value with no error is reported as UNKNOWN. A
     * received value is stored and persisted before success.
     */
    public void handleProxyResultForNode(Boolean proxyEnabled, ErrorType error) {
        if (error != null) {
            callback.error(node, error);
        } else if (proxyEnabled != null) {
            node.getNodeSettings().setProxyEnabled(proxyEnabled);
            updateDatabase();
            callback.success(node, proxyEnabled);
        } else {
            callback.error(node, new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public CheckNodeBehaviourCallback getCallback() {
        return callback;
    }
}
