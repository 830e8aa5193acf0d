/*
 * Subclass of SubnetCreationException built without a cause, so handlers of subnet creation
 * failures also catch it.
 */
package com.belrinor.bluetoothmesh.adk.data_model.network;

import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetCreationException;

public class SubnetMaxExceededException extends SubnetCreationException {
    public SubnetMaxExceededException() {
        super();
    }
}
