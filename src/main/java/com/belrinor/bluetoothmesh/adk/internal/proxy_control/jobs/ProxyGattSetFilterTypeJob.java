/*
 * Describes one request to switch a proxy connection's filter type. Unlike the allow and deny
 * jobs, every field is final and set in the constructor. The result goes through handle to the
 * callback, which is given the requested filter type on both outcomes.
 */
package com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.FilterType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.connectable_device.SetFilterTypeCallback;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Sets the filter type of the proxy filter of a proxy connection.
 */
public class ProxyGattSetFilterTypeJob extends JobBase {

    private final ProxyConnection proxyConnection;
    private final SubnetImpl subnet;
    private final FilterType filterType;
    /**
     * May be null, in which case handle drops every result.
     */
    private final SetFilterTypeCallback callback;

    public ProxyGattSetFilterTypeJob(ProxyConnection proxyConnection, SubnetImpl subnet, FilterType filterType, SetFilterTypeCallback callback) {
        this.proxyConnection = proxyConnection;
        this.subnet = subnet;
        this.filterType = filterType;
        this.callback = callback;
    }

    public ProxyConnection getProxyConnection() {
        return proxyConnection;
    }

    public SubnetImpl getSubnet() {
        return subnet;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /**
     * A null error means success; without a callback the result is dropped.
     */
    public void handle(ErrorType error) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            // Echoes the requested type back so the caller can tell which change finished.
            callback.success(filterType);
        } else {
            callback.error(filterType, error);
        }
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        // Goes through the proxy visitor's overload for this job type.
        visitor.getProxyGattControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        // A timeout is reported through the same path as a failure sent back by the stack.
        handle(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    @Override
    public ProxyGattSetFilterTypeJob cloneVisitable() {
        // Builds a new job from the same four references, so a retry reports to the same callback.
        return new ProxyGattSetFilterTypeJob(proxyConnection, subnet, filterType, callback);
    }
}
