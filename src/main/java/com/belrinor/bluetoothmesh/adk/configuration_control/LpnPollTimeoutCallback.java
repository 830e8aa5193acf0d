package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

/**
 * Result of a poll timeout query, where the friend node is asked about the low power node.
 */
public interface LpnPollTimeoutCallback {

    /**
     * Called when poll timeout is received from friend node to which friendship was established
     *
     * @param lpnNode node that was used to retrieve poll timeout
     * @param friendNode node to which friendship was established with the local device
     * @param pollTimeout poll timeout
     */
    void success(Node lpnNode, Node friendNode, int pollTimeout);

    /**
     * Called when failed to retrieve poll timeout
     *
     * @param lpnNode node that was used to retrieve poll timeout
     * @param friendNode node that was used to retrieve poll timeout
     * @param errorType reason of failure
     */
    void error(Node lpnNode, Node friendNode, ErrorType errorType);

}
