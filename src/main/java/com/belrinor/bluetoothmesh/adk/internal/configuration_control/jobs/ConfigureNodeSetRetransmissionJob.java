/*
 * Job that sets a node's network transmit parameters, a retransmit count and interval steps. The
 * reply arrives through handleResult with both raw values or with an error; timeout() passes two
 * nulls and a TIMEOUT error. On success the values are converted, stored as a NetworkTransmitImpl
 * in the node settings and saved, and the callback receives the raw reported values.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.NodeRetransmissionConfigurationCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NetworkTransmitImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeSetRetransmissionJob extends ConfigureNodeJobBase {
    private final NodeRetransmissionConfigurationCallback callback;

    /**
     * Request values in raw form; the stored network transmit holds converted ones.
     */
    private final int retransmitCount;
    private final int intervalSteps;

    public ConfigureNodeSetRetransmissionJob(NodeImpl node,
                                             int retransmitCount,
                                             int intervalSteps,
                                             NodeRetransmissionConfigurationCallback callback) {
        super(node);
        this.callback = callback;

        this.retransmitCount = retransmitCount;
        this.intervalSteps = intervalSteps;
    }

    public int getRetransmitCount() {
        return retransmitCount;
    }

    public int getIntervalSteps() {
        return intervalSteps;
    }



    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(null,null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeSetRetransmissionJob(getNode(), retransmitCount, intervalSteps, callback);
    }

    public void handleResult(Integer retransmitCount, Integer intervalSteps, ErrorType errorType) {
        if(errorType != null) {
            /* error */
            callback.error(getNode(), errorType);
        } else if(retransmitCount != null && intervalSteps != null) {
            /* success */
            final int realRetransmitCount = retransmitCount+1;
            final int realIntervalSteps = (intervalSteps+1)*10;
            getNode().getNodeSettings().setNetworkTransmit(new NetworkTransmitImpl(realRetransmitCount, realIntervalSteps));
            updateDatabase();
            // Passes the unconverted values, so the callback and the stored settings use different
            // scales for the same reply.
            callback.success(getNode(), retransmitCount, intervalSteps);
        } else {
            callback.error(getNode(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public NodeRetransmissionConfigurationCallback getCallback() {
        return callback;
    }
}
