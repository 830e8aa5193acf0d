/*
 * Base for jobs addressed to a group. It stores the target group, which subclasses pass to their
 * handlers. Unlike the element base, it leaves priority and queueing to JobBase or its subclasses.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs;

import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;

public abstract class ControlGroupJobBase extends JobBase {

    private final GroupImpl group;

    public ControlGroupJobBase(GroupImpl group) {
        this.group = group;
    }

    public GroupImpl getGroup() {
        return group;
    }
}
