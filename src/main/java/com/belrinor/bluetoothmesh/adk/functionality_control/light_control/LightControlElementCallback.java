package com.belrinor.bluetoothmesh.adk.functionality_control.light_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;

/**
 * Callback for requests sent to one element; both the success and error methods get the element
 * and the group.
 */
public interface LightControlElementCallback<T extends LightControlResponse>
{
    /**
     * Event is called when response from remote element is received .
     * @param element Remote element
     * @param group Remote group
     * @param status Response parameter
     */
    void success(Element element, Group group, T status);

    /**
     * Event is called when failures in the Mesh Stack are detected.
     * @param element Remote element
     * @param group Remote group
     * @param error Error type
     */
    void error(Element element, Group group, ErrorType error);
}
