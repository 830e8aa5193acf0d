/*
 * Handler for publications from a single element. On success it receives the element, its group
 * and a typed TimeResponse. On error it receives the element and group with an ErrorType.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;

public interface TimeElementPublicationHandler<T extends TimeResponse> {

    void success(Element element, Group group, T response);

    void error(Element element, Group group, ErrorType error);
}
