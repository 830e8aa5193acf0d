/*
 * Base for scheduler jobs aimed at a group. It keeps the group handler and a cancel flag, reports
 * each outcome to the handler, and finds which group element sent a reply by matching the reply's
 * source address.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerRequest;

public abstract class SchedulerGroupJob<REQ extends SchedulerRequest<REQ, RES>, RES extends SchedulerResponse> extends SchedulerJob<REQ, RES> {

    private boolean canceled;

    private SchedulerGroupHandler<RES> handler;

    /**
     * Both cancel and isCanceled are synchronized, so a cancel made on one thread is seen by a
     * check on another.
     */
    public synchronized void cancel() {
        this.canceled = true;
    }

    public synchronized boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public void handleResult(SchedulerClientResponse response, ErrorType exceptionType) {
        if (exceptionType != null) {
            handler.error(getGroup(), exceptionType);
        } else if (!getFlags().isAcknowledged()) {
            // Unacknowledged jobs report no element, because no reply is matched.
            handler.success(null, getGroup(), null);
        } else if (response == null) {
            handler.error(getGroup(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        } else {
            handler.success(getElement(response), getGroup(), createStatus(response.getStatus()));
        }
    }

    /**
     * Walks the group's nodes in order and returns the first element whose address equals the
     * reply's source. Nodes with a null element list are skipped, and null is returned when
     * nothing matches or the response is null. The group must be set before a reply is handled.
     */
    public Element getElement(SchedulerClientResponse response) {
        if (response == null) {
            return null;
        } else {
            for (Node node : getGroup().getNodes()) {
                if (node.getElements() != null) {
                    for (Element element : node.getElements()) {
                        if (response.getSrc() == element.getAddress()) {
                            return element;
                        }
                    }
                }
            }
        }
        return null;
    }

    public SchedulerGroupHandler<RES> getHandler() {
        return handler;
    }

    public void setHandler(SchedulerGroupHandler<RES> handler) {
        this.handler = handler;
    }

}
