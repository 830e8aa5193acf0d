package com.belrinor.bluetoothmesh.adk.functionality_control.scene;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;

/**
 * Interface for adding callback when message is sent to given element.
 * @param <T> Current type of the scene response
 */
public interface SceneElementCallback<T extends SceneResponse> {
    /**
     * Called when the message is sent successfully
     * @param element Provided element
     * @param group Group that the element belongs to
     * @param response T messages
     */
    void success(Element element, Group group, T response);

    /**
     * Called when there is an error on ADK side.
     * @param element Provided element
     * @param group Group that the element belongs to
     * @param errorType Error
     */
    void error(Element element, Group group, ErrorType errorType);
}
