/*
 * Builds proxy filter jobs that set whether packets from given addresses are allowed or denied on
 * a proxy connection. It hands those jobs to a network's flow control queue, which runs them
 * later. A single-address request becomes one job that carries the caller's callback directly. A
 * group request becomes one job per group. Those jobs are placed in a JobsContainerAllow or
 * JobsContainerDeny and started through one CompositeJobStart, and the results reach the caller
 * through a composite callback. Every job uses the ProxyConnection given to the constructor.
 */
package com.belrinor.bluetoothmesh.adk.internal.proxy_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeJobStart;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.JobsContainerAllow;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.JobsContainerDeny;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattAllowPacketsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattDenyPacketsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProxyGattControl {

    /**
     * Shared by every job this object builds, so all filter changes go over this one link.
     */
    private final ProxyConnection proxyConnection;

    public ProxyGattControl(ProxyConnection proxyConnection) {
        this.proxyConnection = proxyConnection;
    }

    /**
     * Only enqueues; the callback learns the outcome when the flow control runs the job.
     */
    public void allowPacketsFromAddress(int address, SubnetImpl subnet, ProxyGattControlCallback callback) {
        FlowControl queue = subnet.getNetworkImpl().getFlowControl();
        queue.enqueueJob(this.getAllowPacketsFromAddressJob(address, subnet, callback));
    }

    public void denyPacketsFromAddress(int address, SubnetImpl subnet, ProxyGattControlCallback callback) {
        FlowControl queue = subnet.getNetworkImpl().getFlowControl();
        queue.enqueueJob(this.getDenyPacketsFromAddressJob(address, subnet, callback));
    }

    /**
     * An empty set returns without enqueuing anything or calling the callback. Otherwise the whole
     * batch goes to the flow control of the network of whichever group the set's iterator yields
     * first. Groups from other networks are still sent through that one queue.
     */
    public void allowPacketsFromGroups(Set<GroupImpl> groups, final ProxyGattControlAllowCompositeCallback callback) {
        if (groups.isEmpty()) {
            return;
        }

        CompositeCallback<ProxyGattAllowPacketsSetJob, Object, ErrorType> compositeCallback = new CompositeCallback<ProxyGattAllowPacketsSetJob, Object, ErrorType>() {
            @Override
            public void callback(List<Pair<ProxyGattAllowPacketsSetJob, Object>> success, List<Pair<ProxyGattAllowPacketsSetJob, ErrorType>> error) {
                // Both lists are passed on every call, success first and then error. The caller
                // therefore gets both calls even when one list is empty.
                callback.success(success);
                callback.error(error);
            }
        };

        JobsContainerAllow jobsContainer = new JobsContainerAllow(compositeCallback);
        // Each job is built with a null callback and handed to the container created with
        // compositeCallback.
        jobsContainer.setJobs(this.getProxyGattAllowPacketsSetJobs(groups));

        CompositeJobStart compositeJobStart = new CompositeJobStart();
        compositeJobStart.setJobsContainer(jobsContainer);

        groups.iterator().next().getSubnetImpl().getNetworkImpl().getFlowControl().enqueueJob(compositeJobStart);
    }

    /**
     * Works like allowPacketsFromGroups but with deny jobs. Empty input does nothing, and the
     * batch runs on the queue of the first group's network.
     */
    public void denyPacketsFromGroups(Set<GroupImpl> groups, final ProxyGattControlDenyCompositeCallback callback) {
        if (groups.isEmpty()) {
            return;
        }

        CompositeCallback<ProxyGattDenyPacketsSetJob, Object, ErrorType> compositeCallback = new CompositeCallback<ProxyGattDenyPacketsSetJob, Object, ErrorType>() {
            @Override
            public void callback(List<Pair<ProxyGattDenyPacketsSetJob, Object>> success, List<Pair<ProxyGattDenyPacketsSetJob, ErrorType>> error) {
                callback.success(success);
                callback.error(error);
            }
        };

        JobsContainerDeny jobsContainer = new JobsContainerDeny(compositeCallback);
        // JobsContainerDeny.setJobs replaces the null callbacks given at build time with callbacks
        // that report each job's result to the container.
        jobsContainer.setJobs(this.getProxyGattDenyPacketsSetJobs(groups));

        CompositeJobStart compositeJobStart = new CompositeJobStart();
        compositeJobStart.setJobsContainer(jobsContainer);

        groups.iterator().next().getSubnetImpl().getNetworkImpl().getFlowControl().enqueueJob(compositeJobStart);
    }

    /**
     * Only fills in fields; nothing is sent until the flow control runs the job. A null callback
     * is accepted here and is what the group builders pass.
     */
    private ProxyGattAllowPacketsSetJob getAllowPacketsFromAddressJob(int allowAddress, Subnet subnet, ProxyGattControlCallback callback) {
        ProxyGattAllowPacketsSetJob job = new ProxyGattAllowPacketsSetJob();
        job.setProxyConnection(this.proxyConnection);
        job.setSubnet(subnet);
        job.setAllowAddress(allowAddress);
        job.setCallback(callback);

        return job;
    }

    private ProxyGattDenyPacketsSetJob getDenyPacketsFromAddressJob(int denyAddress, Subnet subnet, ProxyGattControlCallback callback) {
        ProxyGattDenyPacketsSetJob job = new ProxyGattDenyPacketsSetJob();
        job.setProxyConnection(this.proxyConnection);
        job.setSubnet(subnet);
        job.setDenyAddress(denyAddress);
        job.setCallback(callback);

        return job;
    }

    /**
     * Builds one job per group in the set's iteration order, using each group's own address and
     * subnet, with the callback left null.
     */
    private List<ProxyGattAllowPacketsSetJob> getProxyGattAllowPacketsSetJobs(Set<GroupImpl> groups) {
        List<ProxyGattAllowPacketsSetJob> proxyGattAllowPacketsSetJobs = new ArrayList<>();
        for (Group group : groups) {
            ProxyGattAllowPacketsSetJob proxyGattAllowPacketsSetJob = this.getAllowPacketsFromAddressJob(group.getAddress(), group.getSubnet(), null);

            proxyGattAllowPacketsSetJobs.add(proxyGattAllowPacketsSetJob);
        }

        return proxyGattAllowPacketsSetJobs;
    }

    private List<ProxyGattDenyPacketsSetJob> getProxyGattDenyPacketsSetJobs(Set<GroupImpl> groups) {
        List<ProxyGattDenyPacketsSetJob> proxyGattDenyPacketsSetJobs = new ArrayList<>();
        for (Group group : groups) {
            ProxyGattDenyPacketsSetJob proxyGattDenyPacketsSetJob = this.getDenyPacketsFromAddressJob(group.getAddress(), group.getSubnet(), null);

            proxyGattDenyPacketsSetJobs.add(proxyGattDenyPacketsSetJob);
        }

        return proxyGattDenyPacketsSetJobs;
    }

}
