package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

/**
 * Result of setting an on/off node feature, where isEnabled is the state the node reports back.
 */
public interface SetNodeBehaviourCallback {

    /**
     * Callback filled with values from target node
     *
     * @param node target node
     * @param isEnabled values for given callback
     */
    void success(Node node, boolean isEnabled);


    /**
     * Failed to get features values from target node
     *
     * @param node target node
     * @param errorType reason of failure
     */
    void error(Node node, ErrorType errorType);

}
