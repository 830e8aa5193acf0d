/*
 * Describes one request to let a proxy connection's filter pass a single address. The job holds
 * the connection, the subnet and the address for the proxy visitor, and it routes the outcome, a
 * timeout included, through handle to the one callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Lets the proxy filter of a proxy connection pass packets for one address.
 */
public class ProxyGattAllowPacketsSetJob extends JobBase {

    /**
     * The connection whose filter is changed; set before the job is visited.
     */
    private ProxyConnection proxyConnection;
    private Subnet subnet;
    /**
     * A plain int with no range check here.
     */
    private int allowAddress;
    /**
     * Replaced by JobsContainerAllow when the job is part of that composite.
     */
    private ProxyCallback callback;

    public ProxyConnection getProxyConnection() {
        return proxyConnection;
    }

    public void setProxyConnection(ProxyConnection proxyConnection) {
        this.proxyConnection = proxyConnection;
    }

    public Subnet getSubnet() {
        return subnet;
    }

    public void setSubnet(Subnet subnet) {
        this.subnet = subnet;
    }

    public int getAllowAddress() {
        return allowAddress;
    }

    public void setAllowAddress(int allowAddress) {
        this.allowAddress = allowAddress;
    }

    public void setCallback(ProxyCallback callback) {
        this.callback = callback;
    }

    /**
     * A null error means success; without a callback the result is dropped.
     */
    public void handle(ErrorType error) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.success();
        } else {
            callback.error(error);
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
    public ProxyGattAllowPacketsSetJob cloneVisitable() {
        // The copy shares the connection, subnet and callback objects by reference, so the retry
        // reports to the same callback.
        ProxyGattAllowPacketsSetJob job = new ProxyGattAllowPacketsSetJob();
        job.setProxyConnection(proxyConnection);
        job.setSubnet(subnet);
        job.setAllowAddress(allowAddress);
        job.setCallback(callback);
        return job;
    }
}
