/*
 * Job that configures which heartbeat messages a node listens to, described by destination
 * address, source address and a subscription period given as a logarithm. The three values are
 * read through getters; the node's reply arrives at the HeartbeatSubscription overload of
 * handleResult, and errors, including timeout, at the ErrorType overload. Results go only to the
 * callback, with nothing stored on the node or in the database.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatSubscription;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatSubscriptionCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeSetHeartbeatSubscriptionJob extends ConfigureNodeJobBase {
    private HeartbeatSubscriptionCallback callback;
    private int destinationAddress;
    private int sourceAddress;
    /**
     * Kept in logarithmic form as passed in; no conversion to a period length happens in this
     * class.
     */
    private int subscribePeriodLogarithm;

    public ConfigureNodeSetHeartbeatSubscriptionJob(NodeImpl node,
                                                    int destinationAddress,
                                                    int sourceAddress,
                                                    int subscribePeriodLogarithm,
                                                    HeartbeatSubscriptionCallback callback) {
        super(node);
        this.callback = callback;
        this.destinationAddress = destinationAddress;
        this.sourceAddress = sourceAddress;
        this.subscribePeriodLogarithm = subscribePeriodLogarithm;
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
        // Copies the current field values, so any setter calls made before cloning carry over to
        // the clone.
        return new ConfigureNodeSetHeartbeatSubscriptionJob(getNode(),
                destinationAddress, sourceAddress, subscribePeriodLogarithm, callback);
    }

    /**
     * Called with TIMEOUT by timeout(); any ErrorType reaches callback.error without filtering.
     */
    public void handleResult(ErrorType errorType) {
        callback.error(getNode(), errorType);
    }

    public void handleResult(HeartbeatSubscription subscription) {
        callback.success(getNode(), subscription);
    }

    public HeartbeatSubscriptionCallback getCallback() {
        return callback;
    }


    public int getDestinationAddress() {
        return destinationAddress;
    }

    /**
     * The three setters change the values that a later visit or clone reads.
     */
    public void setDestinationAddress(int destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public int getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(int sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public int getSubscribePeriodLogarithm() {
        return subscribePeriodLogarithm;
    }

    public void setSubscribePeriodLogarithm(int subscribePeriodLogarithm) {
        this.subscribePeriodLogarithm = subscribePeriodLogarithm;
    }
}
