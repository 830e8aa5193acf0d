package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.CheckNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.RelayRetransmitImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Job that reads the Relay state together with its retransmit parameters.
 */
public class ConfigureNodeGetRelayJob extends ConfigureNodeJobBase {

    private final CheckNodeBehaviourCallback callback;

    /**
     * Creates new instance of Job that is responsible to get Relay feature state of {@link NodeImpl}.
     *
     * @param node     {@link NodeImpl} of which update the Relay feature state
     * @param callback {@link CheckNodeBehaviourCallback} callback to be called on JOB's finish
     */
    public ConfigureNodeGetRelayJob(NodeImpl node, CheckNodeBehaviourCallback callback) {
        super(node);
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(null, null, null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeGetRelayJob(getNode(), callback);
    }

    /**
     * When relayEnabled is present, count and intervalSteps are unboxed without a null check.
     * Example: count 2 and steps 9 are stored as 3 retransmissions every 100 ms.
     */
    public void handleResult(Boolean relayEnabled, Integer count, Integer intervalSteps, ErrorType error) {
        if (error != null) {
            callback.error(getNode(), error);
        } else if (relayEnabled != null) {

            //Reported retransmit count is one less than the number of retransmissions
            int retransmitCount = count + 1;
            //Interval in milliseconds is 10 * (step_value + 1)
            int retransmitIntervalMS = 10 * (intervalSteps + 1);
            getNode().getNodeSettings().setRelayEnabled(relayEnabled);
            // The success callback reports only the enabled flag. The retransmit values reach the
            // caller through the node settings.
            getNode().getNodeSettings().setRelayRetransmit(new RelayRetransmitImpl(retransmitCount, retransmitIntervalMS));

            updateDatabase();
            callback.success(getNode(), relayEnabled);
        } else {
            callback.error(getNode(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public CheckNodeBehaviourCallback getCallback() {
        return callback;
    }

}
