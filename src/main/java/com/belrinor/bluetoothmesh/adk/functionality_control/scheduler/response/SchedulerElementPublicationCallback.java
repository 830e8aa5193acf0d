package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;

/**
 * Interface representing callback associated with Scheduler request on element.
 * Note: SchedulerRequest can represent multiple requests
 * (the callback is called for each selected group element).
 */
public interface SchedulerElementPublicationCallback<T extends SchedulerResponse> {
    /**
     * Contains information about the element on which the SchedulerResponse caused by request was received.
     * SchedulerResponse is parsed to a proper child of that class based on request used.
     *
     * @param element  Element on which the message was received.
     * @param model    Model.
     * @param response Scheduler Response received.
     */
    void success(Element element, Group model, T response);

    /**
     * Contains information about the element on which the error occurred.
     *
     * @param element   Element on which error was received.
     * @param model     Model ({@link Group}).
     * @param errorType See {@link ErrorType} for description of error types.
     */
    void error(Element element, Group model, ErrorType errorType);
}
