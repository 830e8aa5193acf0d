/*
 * Requests a node's heartbeat subscription settings through the configuration-control visitor.
 * Results arrive through the two handleResult overloads: an ErrorType goes to callback.error and a
 * HeartbeatSubscription goes to callback.success. A timeout becomes a TIMEOUT error. The
 * subscription is passed through without being saved on the node or written to the database.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatSubscription;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatSubscriptionCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeGetHeartbeatSubscriptionJob extends ConfigureNodeJobBase {

    /**
     * Every outcome dereferences this without a check, so the job must be created with a non-null
     * callback.
     */
    private HeartbeatSubscriptionCallback callback;

    /**
     * Creates new instance of Job that is responsible to get Heartbeat Subscription of {@link NodeImpl}.
     *
     * @param node {@link NodeImpl} to get Heartbeat Subscription
     * @param callback {@link HeartbeatSubscriptionCallback} to be called on JOB's finish
     */
    public ConfigureNodeGetHeartbeatSubscriptionJob(NodeImpl node, HeartbeatSubscriptionCallback callback) {
        super(node);
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        // The copy reuses the same node and callback, so a re-queued job reports to the original
        // caller.
        return new ConfigureNodeGetHeartbeatSubscriptionJob(getNode(), callback);
    }

    public void handleResult(ErrorType error) {
        callback.error(getNode(), error);
    }

    public void handleResult(HeartbeatSubscription subscription) {
        callback.success(getNode(), subscription);
    }

    public HeartbeatSubscriptionCallback getCallback() {
        return callback;
    }
}
