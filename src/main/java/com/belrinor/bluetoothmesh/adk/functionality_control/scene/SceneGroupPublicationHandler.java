package com.belrinor.bluetoothmesh.adk.functionality_control.scene;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;

/**
 * Interface for adding callback when message is sent to group with given group publication.
 * @param <T> Current type of the scene response
 */
public interface SceneGroupPublicationHandler<T extends SceneResponse> {

    /**
     * Called when message is sent successfully.
     * @param element Provided element
     * @param group Group that the element belongs to
     * @param response Current type of the scene response
     */
    void success(Element element, Group group, T response);

    /**
     * Called if there is an error on ADK side.
     * @param group Provided group
     * @param errorType Error
     */
    void error(Group group, ErrorType errorType);
}
