/*
 * Callback pair for a group operation: success names the reporting element and the status, while
 * error gets only the group.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;

public interface GenericGroupHandler<T> {
    void success(Element element, Group group, T status);
    void error(Group group, ErrorType error);
}
