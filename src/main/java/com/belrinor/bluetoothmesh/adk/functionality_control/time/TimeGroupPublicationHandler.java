/*
 * Handler for publications reaching a group. success names the publishing element, the group and a
 * typed response. error reports only the group and an ErrorType.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;

public interface TimeGroupPublicationHandler<T extends TimeResponse> {

    void success(Element element, Group group, T response);

    void error(Group group, ErrorType error);
}
