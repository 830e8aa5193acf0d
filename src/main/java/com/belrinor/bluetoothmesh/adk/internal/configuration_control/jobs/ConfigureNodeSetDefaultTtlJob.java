/*
 * Job that sets a node's default TTL and reports the outcome. Results arrive through one of two
 * handleResult overloads: an int reply is stored in the node settings and the database is saved,
 * then the callback gets success; an ErrorType, including the one timeout() builds, goes straight
 * to the callback as an error.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.DefaultTtlCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

public class ConfigureNodeSetDefaultTtlJob extends ConfigureNodeJobBase {

    private DefaultTtlCallback callback;
    private int defaultTtl;

    public ConfigureNodeSetDefaultTtlJob(NodeImpl node,
                                         int defaultTtl,
                                         DefaultTtlCallback callback) {
        super(node);
        this.callback = callback;
        this.defaultTtl = defaultTtl;
    }


    @Override
    public void accept(FlowControlVisitor visitor) {
        // Each subclass needs its own accept, because the visit overload is picked from the static
        // type of this at compile time.
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeSetDefaultTtlJob(getNode(), defaultTtl, callback);
    }


    public void handleResult(ErrorType errorType) {
        callback.error(getNode(), errorType);
    }

    public void handleResult(int result) {
        // Stores the value the node reported, which is not necessarily the requested defaultTtl,
        // and saves it before the callback runs.
        getNode().getNodeSettings().setDefaultTTL(result);
        updateDatabase();
        callback.success(getNode(), result);
    }

    public DefaultTtlCallback getCallback() {
        return callback;
    }

    public int getDefaultTtl() {
        return defaultTtl;
    }

    public void setDefaultTtl(int defaultTtl) {
        this.defaultTtl = defaultTtl;
    }
}
