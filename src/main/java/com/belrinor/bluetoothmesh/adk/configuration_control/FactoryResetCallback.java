package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

/**
 * The interface that must be implemented and passed to a {@link ConfigurationControl} so that it
 * can notify a caller about the success or failure of the factory reset.
 */
public interface FactoryResetCallback {
    /**
     * @param node The node param
     */
    void success(Node node);

    /**
     * @param node  The node param
     * @param error The error cause
     */
    void error(Node node, ErrorType error);
}
