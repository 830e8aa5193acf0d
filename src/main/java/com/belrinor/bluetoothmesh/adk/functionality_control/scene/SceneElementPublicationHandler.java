package com.belrinor.bluetoothmesh.adk.functionality_control.scene;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;

/**
 * Interface for adding callback when message is sent to group with given element publication.
 *
 * @param <T> Current type of the scene response
 */

public interface SceneElementPublicationHandler<T extends SceneResponse> {

    /**
     * Called when the message is sent successfully.
     * @param element Provided element
     * @param group Group that the element belongs to
     * @param response Current type of the scene response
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
