/*
 * Callback for a sensor status read from one element; the status type is bounded by
 * ControlValueGetSensorModel, and error receives the element too.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;

public interface GetElementSensorStatusCallback<T extends ControlValueGetSensorModel> {
    void success(Element element, Group group, T status);
    void error(Element element, Group group, ErrorType errorType);
}
