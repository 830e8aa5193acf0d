/*
 * Receives either the default TTL reported for a node or the error that stopped the request.
 */
package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

public interface DefaultTtlCallback {
    void success(Node node, int defaultTtl);

    void error(Node node, ErrorType errorType);
}
