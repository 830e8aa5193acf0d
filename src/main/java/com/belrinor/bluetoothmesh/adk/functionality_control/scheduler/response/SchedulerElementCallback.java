package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;

/**
 * Interface representing callback related to Scheduler response on element.
 */
public interface SchedulerElementCallback<RES extends SchedulerResponse> {
    /**
     * Contains information about the element on which the Scheduler Response caused by request was received.
     * SchedulerResponse is parsed to a proper child of that class based on request used.
     *
     * @param element  Element on which the message was received.
     * @param model    Invoked Model.
     * @param response Schedule Response received.
     */
    void success(Element element, Group model, RES response);

    /**
     * Contains information about the element on which the error occurred.
     *
     * @param element     Element on which the error was received.
     * @param model       Invoked Model.
     * @param errorType   Error type. See {@link ErrorType} for description of error types.
     */
    void error(Element element, Group model, ErrorType errorType);
}
