package com.belrinor.bluetoothmesh.adk.data_model.group;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupRemovalErrorResult;

/**
 * Listener which informs of success or failure of removing a group
 */
public interface GroupRemovalCallback {

    /**
     * Called when the operation succeeds
     * @param group affected group
     */
    void success(Group group);

    /**
     * Called when the operation failed
     * @param group affected group
     * @param dataPlaneError error that occurred
     * @param errorType error type (consult {@link ErrorType} for more details)
     */
    void error(Group group, GroupRemovalErrorResult dataPlaneError, ErrorType errorType);

}
