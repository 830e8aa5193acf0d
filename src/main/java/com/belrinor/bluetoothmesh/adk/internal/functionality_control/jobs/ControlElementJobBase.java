/*
 * Base for jobs aimed at a single element. It holds the target element and the group the request
 * is sent through. It gives every element job Normal priority and queues it by default. The set
 * jobs in this package override shouldQueue to return false.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;

public abstract class ControlElementJobBase extends JobBase {

    private final ElementImpl element;
    private final GroupImpl group;

    public ControlElementJobBase(ElementImpl element, GroupImpl group) {
        this.element = element;
        this.group = group;
    }

    public ElementImpl getElementImpl() {
        return element;
    }

    public GroupImpl getGroupImpl() {
        return group;
    }

    @Override
    public FlowControlVisitable.Priority getPriority() {
        return FlowControlVisitable.Priority.Normal;
    }

    /**
     * Queueing is the default for element gets. ControlElementSetJob and
     * ControlElementSetVendorJob return false instead.
     */
    @Override
    public boolean shouldQueue() {
        return true;
    }
}
