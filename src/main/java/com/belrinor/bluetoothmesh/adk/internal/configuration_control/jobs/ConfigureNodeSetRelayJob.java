/*
 * Job that sets a node's relay feature and its relay retransmit parameters. The request carries
 * enable, retransmitCount and intervalSteps; the reply comes back through handleResult, whose
 * first parameter, proxyEnabled, holds the reported relay state. On success the reported counts
 * are converted and stored as a RelayRetransmitImpl along with the relay flag in the node
 * settings, then saved before the callback is told.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.SetNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.RelayRetransmitImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeSetRelayJob extends ConfigureNodeJobBase {
    private final boolean enable;
    /**
     * Raw request values, passed on as given; the +1 and times-10 conversion applies only to the
     * reply.
     */
    private final int retransmitCount;
    private final int intervalSteps;

    private final SetNodeBehaviourCallback callback;

    public ConfigureNodeSetRelayJob(NodeImpl node,
                                 boolean enable,int retransmitCount, int intervalSteps,
                                 SetNodeBehaviourCallback callback) {
        super(node);
        this.enable = enable;

        this.retransmitCount = retransmitCount;
        this.intervalSteps = intervalSteps;

        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // All three values are null on timeout; only the error branch runs, so none of them is
        // unboxed.
        handleResult(null,null,null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeSetRelayJob(getNode(), enable, retransmitCount, intervalSteps, callback);
    }

    public boolean isEnable() {
        return enable;
    }

    public int getRetransmitCount() {
        return retransmitCount;
    }

    public int getIntervalSteps() {
        return intervalSteps;
    }

    public void handleResult(Boolean proxyEnabled, Integer retransmitCount, Integer intervalSteps, ErrorType errorType) {
        if(errorType != null) {
            /* error */
            callback.error(getNode(), errorType);
        } else if(proxyEnabled != null) {
            /* success */
            final int realRetransmitCount = retransmitCount+1;
            final int realIntervalSteps = (intervalSteps+1)*10;
            getNode().getNodeSettings().setRelayEnabled(proxyEnabled);
            getNode().getNodeSettings().setRelayRetransmit(new RelayRetransmitImpl(realRetransmitCount,realIntervalSteps));
            updateDatabase();
            // The callback gets only the relay state, not the converted retransmit values.
            callback.success(getNode(), proxyEnabled);
        } else {
            callback.error(getNode(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public SetNodeBehaviourCallback getCallback() {
        return callback;
    }


}
