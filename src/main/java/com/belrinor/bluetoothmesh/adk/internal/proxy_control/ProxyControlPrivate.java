/*
 * Turns proxy filter requests for one proxy connection into jobs and queues them on the flow
 * control of the network that owns the relevant subnet. Single-address allow and deny requests and
 * filter type changes first find the subnet from the node matched to the connected device. When no
 * node matches, they report CANNOT_MATCH_DEVICE_WITH_NODE. Allowing a set of groups builds one
 * allow job per group and runs them together as a composite job, whose combined results go to one
 * callback. Filter status reads skip the queue and go straight to the GATT adapter.
 */
package com.belrinor.bluetoothmesh.adk.internal.proxy_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.FilterType;
import com.belrinor.bluetoothmesh.adk.connectable_device.GetFilterStatusCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.connectable_device.SetFilterTypeCallback;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeJobStart;
import com.belrinor.bluetoothmesh.adk.internal.connectable_device.ProxyGattAdapter;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.JobsContainerAllow;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattAllowPacketsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattDenyPacketsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattSetFilterTypeJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProxyControlPrivate {

    /**
     * The connection whose device is matched to a node; it is also passed into every job built
     * here.
     */
    private final ProxyConnection proxyConnection;

    public ProxyControlPrivate(ProxyConnection proxyConnection) {
        this.proxyConnection = proxyConnection;
    }

    /**
     * Allows packets for one address. With a null callback, a missing node is reported nowhere.
     */
    public void acceptPrivate(final int address, final ProxyCallback callback) {
        SubnetImpl subnet = getSubnet();
        if (subnet != null) {
            enqueue(subnet, getAllowPacketsFromAddressJob(address, subnet, callback));
        } else if (callback != null) {
            callback.error(new ErrorType(ErrorType.TYPE.CANNOT_MATCH_DEVICE_WITH_NODE));
        }
    }

    /**
     * Filter packets received from or sent to specified address
     */
    public void rejectPrivate(final int address, final ProxyCallback callback) {
        SubnetImpl subnet = getSubnet();
        if (subnet != null) {
            enqueue(subnet, getDenyPacketsFromAddressJob(address, subnet, callback));
        } else if (callback != null) {
            callback.error(new ErrorType(ErrorType.TYPE.CANNOT_MATCH_DEVICE_WITH_NODE));
        }
    }

    /**
     * Declares the characteristics of the proxy filter. The proxy filter is modified to select a collection of addresses and blacklist the addresses.
     */
    public void setFilterTypePrivate(final FilterType filterType, final SetFilterTypeCallback callback) {
        SubnetImpl subnet = getSubnet();
        if (subnet != null) {
            enqueue(subnet, new ProxyGattSetFilterTypeJob(proxyConnection, subnet, filterType, callback));
        } else if (callback != null) {
            callback.error(filterType, new ErrorType(ErrorType.TYPE.CANNOT_MATCH_DEVICE_WITH_NODE));
        }
    }

    /**
     * Gets the current status of the proxy filter.
     */
    public void getFilterStatusPrivate(GetFilterStatusCallback callback) {
        // Needs no node or subnet, so this method has no CANNOT_MATCH_DEVICE_WITH_NODE path. The
        // request goes directly to the shared adapter with the device's GATT handle.
        getProxyGattAdapter().getFilterStatus(proxyConnection.getConnectableDevice().getGattHandle(), callback);
    }

    public void acceptPrivate(final Set<GroupImpl> groups, final ProxyGattControlAllowCompositeCallback callback) {
        // An empty set queues nothing and never invokes the callback.
        if (groups.isEmpty()) {
            return;
        }

        CompositeCallback<ProxyGattAllowPacketsSetJob, Object, ErrorType> compositeCallback = new CompositeCallback<ProxyGattAllowPacketsSetJob, Object, ErrorType>() {
            @Override
            public void callback(List<Pair<ProxyGattAllowPacketsSetJob, Object>> successes, List<Pair<ProxyGattAllowPacketsSetJob, ErrorType>> errors) {
                // Both methods are called on every run, success first, so the caller always gets
                // two calls per batch, even if one list is empty.
                callback.success(successes);
                callback.error(errors);
            }
        };

        JobsContainerAllow jobsContainerAllow = new JobsContainerAllow(compositeCallback);
        // Each job is built without its own callback, so per-group results arrive only through the
        // composite callback.
        List<ProxyGattAllowPacketsSetJob> jobs = getProxyGattAllowPacketsSetJobs(groups);
        jobsContainerAllow.setJobs(jobs);

        // start job
        CompositeJobStart compositeJobStart = new CompositeJobStart();
        compositeJobStart.setJobsContainer(jobsContainerAllow);

        // The composite is queued on the network of whichever group the set iterator returns
        // first. Each inner job still carries its own group's subnet.
        SubnetImpl subnet = groups.iterator().next().getSubnetImpl();
        enqueue(subnet, compositeJobStart);
    }

    /**
     * Shared by single-address allow requests and by the per-group batch, where the callback
     * passed in is null.
     */
    private ProxyGattAllowPacketsSetJob getAllowPacketsFromAddressJob(final int allowAddress, final Subnet subnet, final ProxyCallback callback) {
        ProxyGattAllowPacketsSetJob job = new ProxyGattAllowPacketsSetJob();
        job.setProxyConnection(proxyConnection);
        job.setSubnet(subnet);
        job.setAllowAddress(allowAddress);
        job.setCallback(callback);
        return job;
    }

    private ProxyGattDenyPacketsSetJob getDenyPacketsFromAddressJob(final int denyAddress, final Subnet subnet, final ProxyCallback callback) {
        ProxyGattDenyPacketsSetJob job = new ProxyGattDenyPacketsSetJob();
        job.setProxyConnection(proxyConnection);
        job.setSubnet(subnet);
        job.setDenyAddress(denyAddress);
        job.setCallback(callback);
        return job;
    }

    private List<ProxyGattAllowPacketsSetJob> getProxyGattAllowPacketsSetJobs(Set<GroupImpl> groups) {
        List<ProxyGattAllowPacketsSetJob> jobs = new ArrayList<ProxyGattAllowPacketsSetJob>();
        for (Group group : groups) {
            // Uses the group's own address and subnet, not the subnet resolved from the
            // connection.
            ProxyGattAllowPacketsSetJob job = getAllowPacketsFromAddressJob(group.getAddress(), group.getSubnet(), null);
            jobs.add(job);
        }

        return jobs;
    }

    SubnetImpl getSubnet() {
        BluetoothMeshImpl bluetoothMeshImpl = BluetoothMeshImpl.getInstance();
        // Each call repeats the node lookup for the connection's device, rather than reusing a
        // stored node.
        NodeImpl node = bluetoothMeshImpl.getConnectableDeviceHelper().findNode(proxyConnection.getConnectableDevice());

        if (node == null) {
            return null;
        }

        // Only the first subnet in the node's set is used, and which one that is depends on the
        // set's iteration order. An empty set makes next() throw NoSuchElementException.
        Set<SubnetImpl> subnets = node.getSubnetsImpl();

        // TODO: handle devices with more subnets
        return subnets.iterator().next();
    }

    void enqueue(SubnetImpl subnet, JobBase job) {
        // Jobs go through the network's flow control rather than running at once, so their order
        // relative to other jobs on that network is set by that queue.
        subnet.getNetworkImpl().getFlowControl().enqueueJob(job);
    }

    ProxyGattAdapter getProxyGattAdapter(){
        return ProxyGattAdapter.getInstance();
    }
}
