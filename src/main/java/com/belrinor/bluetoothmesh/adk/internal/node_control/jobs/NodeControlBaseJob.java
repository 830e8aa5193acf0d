/*
 * Holds the node and callback that every node control job shares and fixes its queueing behaviour.
 * The fields are package-private, so subclasses in this package read them directly rather than
 * through the getters. Jobs report that they should be queued and, unless a subclass overrides it,
 * that they should not time out.
 */
package com.belrinor.bluetoothmesh.adk.internal.node_control.jobs;

import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControlCallback;

/**
 * Base job for {@link com.belrinor.bluetoothmesh.adk.node_control.NodeControl} class
 */
public abstract class NodeControlBaseJob extends JobBase {

    /**
     * May stay null; the subclasses shown check it before each notification.
     */
    NodeControlCallback callback;
    NodeImpl node;

    /**
     * @return node as source/target of particular job
     */
    public NodeImpl getNode() {
        return node;
    }

    public void setNode(NodeImpl node) {
        this.node = node;
    }

    /**
     * @return callback of particular job
     */
    public NodeControlCallback getCallback() {
        return callback;
    }

    public void setCallback(NodeControlCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldQueue() {
        return true;
    }

    @Override
    public boolean shouldTimeout() {
        return false;
    }
}
