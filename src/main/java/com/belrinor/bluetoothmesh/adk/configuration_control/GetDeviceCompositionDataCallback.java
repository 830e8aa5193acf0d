package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.dcd.DeviceCompositionData;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

/**
 * The interface that must be implemented and passed to a {@link ConfigurationControl} so that it
 * can notify a caller about the success or failure of the device composition data request.
 */
public interface GetDeviceCompositionDataCallback {
    /**
     * @param node     The node param
     * @param dcd      The device composition data
     * @param elements The elements of the node
     */
    void success(Node node, DeviceCompositionData dcd, Element[] elements);

    /**
     * @param node  The node param
     * @param error The error cause
     */
    void error(Node node, ErrorType error);
}
