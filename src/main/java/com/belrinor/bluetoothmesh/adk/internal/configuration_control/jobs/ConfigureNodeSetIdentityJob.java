/*
 * Job that switches a node's identity state on or off for one given subnet. The reply or an error
 * arrives through handleIdentityResultForNode, and timeout() routes a TIMEOUT error there too.
 * Unlike the proxy and friend jobs, a successful reply is only passed to the callback; nothing is
 * written to the node settings and the database is not saved.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.SetNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeSetIdentityJob extends ConfigureNodeJobBase {
    private final boolean enable;
    /**
     * Passed in separately from the node; getNetKeyIndex in the base still reads the node's first
     * subnet, not this one.
     */
    private final Subnet subnet;
    private final SetNodeBehaviourCallback callback;


    public ConfigureNodeSetIdentityJob(NodeImpl node,
                                       boolean enable,
                                       Subnet subnet,
                                       SetNodeBehaviourCallback callback) {
        super(node);
        this.enable = enable;
        this.subnet = subnet;
        this.callback = callback;
    }


    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleIdentityResultForNode(null, new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeSetIdentityJob(getNode(), enable, subnet, callback);
    }


    public boolean isEnable() {
        return enable;
    }

    public Subnet getSubnet() {
        return subnet;
    }

    public void handleIdentityResultForNode(Boolean identityEnabled, ErrorType errorType) {
        // The error takes priority; a call with both arguments null yields an UNKNOWN error, so
        // each call produces exactly one callback call.
        if(errorType != null) {
            /* error */
            callback.error(getNode(), errorType);
        } else if(identityEnabled != null) {
            /* success */
            callback.success(getNode(), identityEnabled);
        } else {
            callback.error(getNode(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public SetNodeBehaviourCallback getCallback() {
        return callback;
    }
}
