package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

/**
 * Result of setting or clearing a heartbeat subscription on a remote node.
 */
public interface HeartbeatSubscriptionCallback {

    /**
     * Called when subscription is successfully set or cleared
     *
     * @param node for which heartbeat was set on
     * @param heartbeatSubscription active heartbeat subscription of target <code>node</code>
     */
    void success(Node node, HeartbeatSubscription heartbeatSubscription);

    /**
     * Called when failed to set subscription
     *
     * @param node for which heartbeat was set on
     * @param errorType reason of failure
     */
    void error(Node node, ErrorType errorType);
}
