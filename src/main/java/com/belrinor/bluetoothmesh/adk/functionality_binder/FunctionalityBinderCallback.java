package com.belrinor.bluetoothmesh.adk.functionality_binder;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;

import java.util.List;

/**
 *
 * Callback called on bind or unbind {@link Model} to {@link Group}'s functionality table.
 *
 */
public interface FunctionalityBinderCallback {

    /**
     * Called on successful bind/unbind operation
     *
     * @param model     list of {@link Model} that succeeded
     * @param group     {@link Group} that {@link Model} was successfully bind/unbind to
     */
    void succeed(List<Model> model, Group group);

    /**
     * Called when bind/unbind is failed
     *
     * @param models     list of {@link Model} that failed
     * @param group     {@link Group} for which the operation fails
     * @param errorType {@link ErrorType} type and reason, that caused to fail
     */
    void error(List<Model> models, Group group, ErrorType errorType);

}
