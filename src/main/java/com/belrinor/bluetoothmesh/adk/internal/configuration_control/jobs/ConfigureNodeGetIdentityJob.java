package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.CheckNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Job that checks the Identity feature state of a node for a single subnet.
 */
public class ConfigureNodeGetIdentityJob extends ConfigureNodeJobBase {

    private final CheckNodeBehaviourCallback callback;
    private final Subnet subnetToCheck;

    /**
     * Creates new instance of JOB that is responsible to get identity feature state of {@link NodeImpl}.
     *
     * @param node {@link NodeImpl} of which update the Identity feature state
     * @param subnetToCheck {@link Subnet} for which check identity feature state
     * @param callback {@link CheckNodeBehaviourCallback} callback to be called on JOB's finish
     */
    public ConfigureNodeGetIdentityJob(NodeImpl node,
                                       Subnet subnetToCheck,
                                       CheckNodeBehaviourCallback callback) {
        super(node);
        this.callback = callback;
        this.subnetToCheck = subnetToCheck;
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
        // The copy keeps the same subnet, so a retried job checks the same one.
        return new ConfigureNodeGetIdentityJob(getNode(), subnetToCheck, callback);
    }

    public Subnet getSubnetToCheck() {
        return subnetToCheck;
    }

    /**
     * An error takes priority. A null result with no error is UNKNOWN. Unlike the other feature
     * jobs, the result is passed on only and is neither stored nor persisted.
     */
    public void handleIdentityResultForNode(Boolean identity, ErrorType error) {
        if (error != null) {
            callback.error(getNode(), error);
        } else if (identity != null) {
            callback.success(getNode(), identity);
        } else {
            callback.error(getNode(), new ErrorType(ErrorType.TYPE.UNKNOWN));
        }
    }

    public CheckNodeBehaviourCallback getCallback() {
        return callback;
    }
}
