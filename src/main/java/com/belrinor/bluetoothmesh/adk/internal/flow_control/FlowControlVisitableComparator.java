/*
 * Compares jobs by their priority values with the sign flipped, so a queue using it returns a job
 * of value 5 before one of value 2.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control;

import java.util.Comparator;

/**
 * Ordered from highest priority value to lowest
 */
class FlowControlVisitableComparator implements Comparator<FlowControlVisitable> {
    @Override
    public int compare(FlowControlVisitable lhs, FlowControlVisitable rhs) {
        return -Integer.compare(lhs.getPriority().getValue(), rhs.getPriority().getValue());
    }
}
