package com.belrinor.bluetoothmesh.adk.functionality_control.light_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;

/**
 * The success method names the element that sent the response, while the error method gets only
 * the group.
 */
public interface LightControlGroupPublicationHandler<T extends LightControlResponse>
{
    /**
     * Event is called when published message is sent successfully.
     */
    void success(Element originElement, Group group, T response);

    /**
     * Event is called when failures in the Mesh Stack are detected.
     */
    void error(Group group, ErrorType error);
}
