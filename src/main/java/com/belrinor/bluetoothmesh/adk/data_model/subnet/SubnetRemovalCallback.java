package com.belrinor.bluetoothmesh.adk.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetRemovalErrorResult;

/**
 * Receives the outcome of Subnet.removeSubnet, either success or error.
 */
public interface SubnetRemovalCallback {

    /**
     * Called when removal succeeded.
     *
     * @param subnet Subnet that was removed
     */
    void success(Subnet subnet);

    /**
     * @param subnet      Subnet, which failed, to be removed.
     * @param errorResult Error result reason
     * @param errorType   Error type
     */
    void error(Subnet subnet, SubnetRemovalErrorResult errorResult, ErrorType errorType);
}
