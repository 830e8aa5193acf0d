package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

/**
 * Network retransmit settings read from a node, with the count in 0..7 and the interval steps in
 * 0..31.
 */
public interface NodeRetransmissionConfigurationCallback {

    /**
     * Called when retransmission count and interval step are retrieved from target node
     *
     * @param node target node of which values were retrieved
     * @param retransmissionCount network retransmit count, value in range from 0 to 7
     * @param retransmissionIntervalSteps interval steps, value in range from 0 to 31
     */
    void success(Node node, int retransmissionCount, int retransmissionIntervalSteps);

    /**
     * Called when failed to get retransmission values from target node
     *
     * @param node target node of which values were to be retrieved
     * @param error reason of failure
     */
    void error(Node node, ErrorType error);
}
