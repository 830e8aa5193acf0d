package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.NodeRetransmissionConfigurationCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NetworkTransmitImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Job that reads the node's Network Transmit count and interval.
 */
public class ConfigureNodeGetRetransmissionJob extends ConfigureNodeJobBase {

    private final NodeRetransmissionConfigurationCallback callback;

    /**
     * Creates new instance of Job that is responsible to get {@link NodeImpl node} retransmissions parameters.
     *
     * @param node     {@link NodeImpl} to  get retransmissions
     * @param callback {@link NodeRetransmissionConfigurationCallback} callback to be called on JOB's finish
     */
    public ConfigureNodeGetRetransmissionJob(NodeImpl node,
                                             NodeRetransmissionConfigurationCallback callback) {
        super(node);
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(null, null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeGetRetransmissionJob(getNode(), callback);
    }

    /**
     * Both values must be present, otherwise the result is UNKNOWN. Example: count 1 and steps 4
     * are stored as 2 transmissions every 50 ms.
     */
    public void handleResult(Integer count, Integer intervalSteps, ErrorType error) {

        if (error != null) {
            callback.error(getNode(), error);
        } else if (count != null && intervalSteps != null) {

            //Reported transmit count is one less than the number of transmissions
            int transmitCount = count + 1;
            //Interval in milliseconds is 10 * (step_value + 1)
            int transmitIntervalMS = 10 * (intervalSteps + 1);
            getNode().getNodeSettings().setNetworkTransmit(new NetworkTransmitImpl(transmitCount, transmitIntervalMS));
            updateDatabase();
            // The callback gets the raw count and steps as reported, not the converted values that
            // were stored.
            callback.success(getNode(), count, intervalSteps);

        } else {
            callback.error(getNode(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }

    }

    public NodeRetransmissionConfigurationCallback getCallback() {
        return callback;
    }

}
