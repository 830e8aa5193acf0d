/*
 * Job that sets whether a node sends secure network beacons and reports the result. A boolean
 * reply is stored through the node's security settings and the database is saved, then the
 * callback gets success; an ErrorType, including the one timeout() builds, goes straight to
 * callback.error.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.SetNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeSetSNBJob extends ConfigureNodeJobBase {
    /**
     * Requested state; the stored value comes from the reply passed to handleResult.
     */
    private boolean enable;
    private SetNodeBehaviourCallback callback;


    public ConfigureNodeSetSNBJob(NodeImpl node,
                                  boolean enable,
                                  SetNodeBehaviourCallback callback) {
        super(node);
        this.enable = enable;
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
        return new ConfigureNodeSetSNBJob(getNode(), enable, callback);
    }

    public boolean getEnable() {
        return enable;
    }

    public SetNodeBehaviourCallback getCallback() {
        return callback;
    }

    public void handleResult(boolean result) {
        // Stored under node security, not under node settings as in the other behaviour jobs.
        getNode().getNodeSecurity().setSecureNetworkBeacon(result);
        updateDatabase();
        callback.success(getNode(), result);
    }

    public void handleResult(ErrorType errorType) {
        // No state changes on error; the node's beacon setting keeps its last value.
        callback.error(getNode(), errorType);
    }
}
