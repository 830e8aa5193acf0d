/*
 * Queries the node held by the job for the poll timeout of a second node, lowPowerNode. Both
 * handleResult overloads pass both nodes to the callback, and a timeout becomes a TIMEOUT error.
 * When the callback is null, the outcome is dropped without notice.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.LpnPollTimeoutCallback;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeGetLpnPollTimeoutJob extends ConfigureNodeJobBase {

    /**
     * The node whose poll timeout is asked about. It is reported back alongside getNode() in both
     * success and error.
     */
    private Node lowPowerNode;
    private LpnPollTimeoutCallback callback = null;

    public ConfigureNodeGetLpnPollTimeoutJob(NodeImpl node, Node lowPowerNode, LpnPollTimeoutCallback callback) {
        super(node);
        this.lowPowerNode = lowPowerNode;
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

    /**
     * Narrows the return type to this class. The copy keeps lowPowerNode and the callback.
     */
    @Override
    public ConfigureNodeGetLpnPollTimeoutJob cloneVisitable() {
        return new ConfigureNodeGetLpnPollTimeoutJob(getNode(), lowPowerNode, callback);
    }

    public void handleResult(int pollTimeout) {
        if (callback != null) {
            callback.success(getNode(), lowPowerNode, pollTimeout);
        }
    }

    public void handleResult(ErrorType errorType) {
        if (callback != null) {
            callback.error(getNode(), lowPowerNode, errorType);
        }
    }

    public Node getLowPowerNode() {
        return lowPowerNode;
    }
}
