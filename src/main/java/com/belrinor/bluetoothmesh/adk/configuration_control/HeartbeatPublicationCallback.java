package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

/**
 * Result of setting a heartbeat publication on a remote node; exactly one of the two methods is
 * expected per request.
 */
public interface HeartbeatPublicationCallback {

    /**
     * Called when publication is successfully set
     *
     * @param node set heartbeat was sent to
     * @param heartbeatPublication active heartbeat publication in target <code>node</code>
     */
    void success(Node node, HeartbeatPublication heartbeatPublication);

    /**
     * Called when failed to set publication
     *
     * @param node set heartbeat was sent for
     * @param errorType reason of failure
     */
    void error(Node node, ErrorType errorType);
}
