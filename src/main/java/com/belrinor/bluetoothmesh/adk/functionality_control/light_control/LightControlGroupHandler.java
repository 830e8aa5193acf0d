package com.belrinor.bluetoothmesh.adk.functionality_control.light_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;

/**
 * The error method gets only the group, because a failure on a group send is not tied to a single
 * element.
 */
public interface LightControlGroupHandler<T extends LightControlResponse>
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
     * @param group Remote group
     * @param error Error type
     */
    void error(Group group, ErrorType error);
}
