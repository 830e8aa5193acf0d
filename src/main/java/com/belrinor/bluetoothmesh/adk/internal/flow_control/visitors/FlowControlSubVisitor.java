/*
 * Holds the FlowControlVisitor given at construction, which subclasses reach through getVisitor.
 * The package-private no-argument constructor leaves that visitor null.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class FlowControlSubVisitor {
    private FlowControlVisitor visitor;

    FlowControlSubVisitor() {
    }

    public FlowControlSubVisitor(FlowControlVisitor visitor) {
        this.visitor = visitor;
    }

    protected FlowControlVisitor getVisitor() {
        return visitor;
    }

}
