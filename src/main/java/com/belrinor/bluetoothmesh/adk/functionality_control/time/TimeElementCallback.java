/*
 * Callback for a request aimed at one element. On success it receives the element, the destination
 * group and a typed TimeResponse. On error it receives the same element and group with an
 * ErrorType in place of the response.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;

public interface TimeElementCallback<T extends TimeResponse> {

    void success(Element element, Group destinationGroup, T response);

    void error(Element element, Group destinationGroup, ErrorType error);
}
