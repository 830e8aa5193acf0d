package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;

/**
 * Interface representing model handler that will run action on SchedulerResponse.
 * Note: SchedulerRequest can represent multiple requests
 * (the handler is called for each selected Element of group).
 */
public interface SchedulerGroupPublicationHandler<T extends SchedulerResponse> {
    /**
     * Contains information about the element on which the SchedulerResponse caused by request was received.
     * SchedulerResponse is parsed to a proper child of that class based on request used.
     *
     * @param selectedElement Element that was selected to receive this Model's Scheduler Response.
     * @param model           Model that received publication.
     * @param response        Model's publication.
     */
    void success(Element selectedElement, Group model, T response);

    /**
     * Contains information about the element on which the error occurred.
     *
     * @param model     Model on which the error was received.
     * @param errorType See {@link ErrorType} for description of error types.
     */
    void error(Group model, ErrorType errorType);
}
