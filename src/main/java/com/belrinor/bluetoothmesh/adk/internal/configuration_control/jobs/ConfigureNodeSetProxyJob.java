/*
 * Job that turns a node's proxy feature on or off. handleProxyResultForNode takes the reported
 * state or an error, and timeout() passes a TIMEOUT error into it. On success the reported state
 * is written to the node settings and the database is saved before the callback hears success.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.SetNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeSetProxyJob extends ConfigureNodeJobBase {
    /**
     * Requested state sent to the node; the node settings take the state from the reply instead.
     */
    private final boolean enable;
    private final SetNodeBehaviourCallback callback;


    public ConfigureNodeSetProxyJob(NodeImpl node,
                                 boolean enable,
                                 SetNodeBehaviourCallback callback) {
        super(node);
        this.enable = enable;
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
        return new ConfigureNodeSetProxyJob(getNode(), enable, callback);
    }


    public boolean isEnable() {
        return enable;
    }

    public void handleProxyResultForNode(Boolean proxyEnabled, ErrorType errorType) {
        // Checked in order, error first and then state; if both are null the callback still gets
        // an UNKNOWN error rather than nothing.
        if(errorType != null) {
            /* error */
            callback.error(getNode(), errorType);
        } else if(proxyEnabled != null) {
            /* success */
            getNode().getNodeSettings().setProxyEnabled(proxyEnabled);
            // Saved before success, so the stored settings already match when the callback runs.
            updateDatabase();
            callback.success(getNode(), proxyEnabled);
        } else {
            callback.error(getNode(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public SetNodeBehaviourCallback getCallback() {
        return callback;
    }
}
