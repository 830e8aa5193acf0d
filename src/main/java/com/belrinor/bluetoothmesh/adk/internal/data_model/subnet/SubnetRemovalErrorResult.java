/*
 * Holds the outcome lists of a subnet removal: nodes reported removed, and nodes not removed, each
 * paired with an ErrorType. Both stay null until set.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;

import java.util.List;

public class SubnetRemovalErrorResult {

    /**
     * The setters store the given lists by reference, so later changes by the caller show through
     * the getters.
     */
    private List<NodeImpl> removedNodes;
    private List<Pair<NodeImpl, ErrorType>> notRemovedNodes;

    public List<NodeImpl> getRemovedNodes() {
        return removedNodes;
    }

    public void setRemovedNodes(List<NodeImpl> removedNodes) {
        this.removedNodes = removedNodes;
    }

    public List<Pair<NodeImpl, ErrorType>> getNotRemovedNodes() {
        return notRemovedNodes;
    }

    public void setNotRemovedNodes(List<Pair<NodeImpl, ErrorType>> notRemovedNodes) {
        this.notRemovedNodes = notRemovedNodes;
    }
}
