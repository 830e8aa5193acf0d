/*
 * Callback for a status set on one element; success and error both receive the element and its
 * group.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;

public interface SetElementStatusCallback<T> {
    void success(Element element, Group group, T status);
    void error(Element element, Group group, ErrorType errorType);
}
