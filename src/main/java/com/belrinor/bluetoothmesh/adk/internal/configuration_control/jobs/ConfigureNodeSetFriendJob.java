/*
 * Job that turns a node's friend feature on or off. The reply arrives in handleProxyResultForNode
 * as either a reported state or an error, and timeout() feeds a TIMEOUT error through the same
 * method. Only a non-null reported state is written to the node settings and saved before success
 * is reported.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.SetNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeSetFriendJob extends ConfigureNodeJobBase {
    /**
     * Requested state; the stored value comes from the reply, not from this field.
     */
    private final boolean enable;
    private final SetNodeBehaviourCallback callback;


    public ConfigureNodeSetFriendJob(NodeImpl node,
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
        return new ConfigureNodeSetFriendJob(getNode(), enable, callback);
    }


    public boolean isEnable() {
        return enable;
    }

    public void handleProxyResultForNode(Boolean friendEnabled, ErrorType errorType) {
        // An error wins over any state value; with neither an error nor a state the callback gets
        // an UNKNOWN error, so each invocation makes exactly one callback call.
        if(errorType != null) {
            /* error */
            callback.error(getNode(), errorType);
        } else if(friendEnabled != null) {
            /* success */
            getNode().getNodeSettings().setFriendEnabled(friendEnabled);
            updateDatabase();
            callback.success(getNode(), friendEnabled);
        } else {
            callback.error(getNode(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public SetNodeBehaviourCallback getCallback() {
        return callback;
    }
}
