/*
 * Group handler for sensor status sets that extends ControlGroupHandlerPrivate; error names an
 * element as well as the group, and the status type is bounded by ControlValueGetSensorModel.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlGroupHandlerPrivate;

public interface SetGroupSensorStatusHandler<T extends ControlValueGetSensorModel> extends ControlGroupHandlerPrivate {
    void success(Element element, Group group, T status);
    void error(Element element, Group group, ErrorType errorType);
}
