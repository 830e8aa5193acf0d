/*
 * Removes a subnet from a mesh network in two stages: nodes that belong to no other subnet are
 * factory reset through a composite job queued on the network's flow control, and the subnet is
 * dropped from the local structure only when every reset succeeds. removeWithCallback starts this
 * path with a fresh per-call container that collects the succeeded and failed jobs.
 * subnetRemovalResult then either calls removeOnlyFromLocalStructure and reports success, or
 * reports an error listing reset and not-reset nodes. The local step removes nodes, groups and the
 * subnet record, then drops the network key from the stack when no remaining subnet uses its
 * index.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetRemovalCallback;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackKeys;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeJobStart;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.configuration_control.JobsContainerFactoryReset;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeFactoryResetJob;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SubnetRemovalManagement {

    private final static String TAG = SubnetRemovalManagement.class.getSimpleName();

    private final SubnetImpl subnetImpl;
    private final FlowControl flowControl;

    SubnetRemovalManagement(SubnetImpl subnetImpl) {
        this.subnetImpl = subnetImpl;
        // Flow control is taken from the subnet's network once, so the subnet must already belong
        // to a network when this object is built.
        this.flowControl = subnetImpl.getNetworkImpl().getFlowControl();
    }

    public SubnetImpl getSubnetImpl() {
        return subnetImpl;
    }

    // main removal function with the callback
    public void removeWithCallback(SubnetRemovalCallback subnetRemovalCallback) {
        // A new container for each call keeps the result lists of separate removals apart.
        SubnetRemovalContainer subnetRemovalContainer = new SubnetRemovalContainer();
        subnetRemovalContainer.subnetRemovalCallback = subnetRemovalCallback;
        factoryResetAllNodes(subnetRemovalContainer);
    }

    /**
     * Can be called directly to skip factory resets; nodes still shared with another subnet stay
     * in this subnet's node list, because the filter returns only single-subnet nodes.
     */
    public void removeOnlyFromLocalStructure() throws DatabaseException {

        // remove node from subnet
        List<NodeImpl> nodesToRemove = filterNodesToRemove();
        for (NodeImpl node : nodesToRemove) {
            subnetImpl.getNodesImpl().remove(node);
        }

        // remove groups from subnet
        Set<GroupImpl> groupsImplToRemove = new HashSet<>(subnetImpl.getGroupsImpl());
        Iterator<GroupImpl> iterator = groupsImplToRemove.iterator();
        while(iterator.hasNext()) {
            GroupImpl groupImpl = iterator.next();
            groupImpl.removeOnlyFromLocalStructure();
        }

        // remove subnet from network and database
        subnetImpl.getNetworkImpl().removeSubnet(subnetImpl);

        // remove Key from the Stack
        // isKeyInUse local scope - after removing subnet from database
        if (!isKeyInUse()){
            try {
                // Failures here are only printed, so the local removal still counts as done and no
                // DatabaseException is raised for them.
                StackKeys.getInstance().removeNetKey(subnetImpl.getNetKey().getKeyIndex());
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * function will check if key is still used by any of the network subnets
     */
    private boolean isKeyInUse(){
        // Only key indices are compared. For example, if this subnet and another both use key
        // index 0, the other subnet keeps the key in the stack. With no subnets left, the method
        // returns false.
        for (SubnetImpl subnetOfNetwork : subnetImpl.getNetworkImpl().getSubnetsImpl()) {
            if (subnetOfNetwork.getNetKey().getKeyIndex() == subnetImpl.getNetKey().getKeyIndex()) {
                // not removing if at least one subnet uses the key
                return true;
            }
        }
        return false;

    }

    /**
     *  Factory resets the nodes that belong only to this subnet, then removes the subnet
     *  from the local structure. Without nodes the subnet is removed locally at once.
     *
     * @param subnetRemovalContainer object that stores all needed variables of subnet removal
     */
    private void factoryResetAllNodes(final SubnetRemovalContainer subnetRemovalContainer) {

        // With no nodes there is nothing to reset, so on a database failure the error result is
        // built from the fresh container's two empty lists.
        if (subnetImpl.getNodesImpl() == null || subnetImpl.getNodesImpl().size() == 0) {
            try {
                removeOnlyFromLocalStructure();
                subnetRemovalContainer.subnetRemovalCallback.success(subnetImpl);
            } catch (DatabaseException e) {
                subnetRemovalContainer.subnetRemovalCallback.error(subnetImpl, subnetRemovalErrorResultFrom(subnetRemovalContainer), new ErrorType(ErrorType.TYPE.CANNOT_SAVE_TO_DATABASE));
            }
            return;
        }
        final JobsContainerFactoryReset jobsContainerFactoryReset = jobsContainerFactoryResetNodes(subnetRemovalContainer);


        CompositeJobStart compositeJobStart = new CompositeJobStart<>();
        // The composite job's callback only forwards both result lists to the container's
        // end-of-tasks callback; the container was built in jobsContainerFactoryResetNodes with
        // the callback that calls subnetRemovalResult.
        compositeJobStart.setCallback(new CompositeCallback<ConfigureNodeFactoryResetJob, Object, ErrorType>() {
            @Override
            public void callback(List<Pair<ConfigureNodeFactoryResetJob, Object>> endWithSuccess, List<Pair<ConfigureNodeFactoryResetJob, ErrorType>> endWithError) {
                jobsContainerFactoryReset.getEndOfTasks().callback(endWithSuccess, endWithError);
            }
        });
        compositeJobStart.setJobsContainer(jobsContainerFactoryReset);


        // The outcome reaches the caller only through the removal callback, never through a return
        // value or an exception from this method.
        flowControl.enqueueJob(compositeJobStart);
    }

    private JobsContainerFactoryReset jobsContainerFactoryResetNodes(final SubnetRemovalContainer subnetRemovalContainer) {
        // compute nodes to factory reset
        List<NodeImpl> removeNodes = filterNodesToRemove();

        // Active proxy connection should be moved to the end of array, so we can disconnect it at the end
        moveActiveConnectionToEndOfArray(removeNodes);

        // Stores both result lists in the shared container before evaluating them, so that
        // subnetRemovalErrorResultFrom can read them later.
        CompositeCallback compositeCallback = new CompositeCallback<ConfigureNodeFactoryResetJob, Object, ErrorType>() {

            @Override
            public void callback(List<Pair<ConfigureNodeFactoryResetJob, Object>> endWithSuccess, List<Pair<ConfigureNodeFactoryResetJob, ErrorType>> endWithError) {
                subnetRemovalContainer.endWithSuccess = endWithSuccess;
                subnetRemovalContainer.endWithError = endWithError;
                subnetRemovalResult(subnetRemovalContainer);
            }
        };

        JobsContainerFactoryReset jobsContainerFactoryReset = new JobsContainerFactoryReset(compositeCallback);
        List<ConfigureNodeFactoryResetJob> listOfJobs = new ArrayList<>();
        // Builds one factory reset job per node in list order, so the node behind the active proxy
        // connection gets the last job.
        for (NodeImpl nodeImpl : removeNodes) {
            ConfigureNodeFactoryResetJob configureNodeFactoryResetJob = new ConfigureNodeFactoryResetJob(nodeImpl);
            listOfJobs.add(configureNodeFactoryResetJob);
        }
        jobsContainerFactoryReset.setJobs(listOfJobs);
        return jobsContainerFactoryReset;
    }


    /**
     * Callback of filesters function to be called on subnet removal completion
     */
    private void subnetRemovalResult(final SubnetRemovalContainer subnetRemovalContainer) {
        // A null or empty error list counts as full success. A single failure, for example 3
        // resets succeeded and 1 failed, leaves the subnet in place even though those 3 nodes were
        // already reset.
        if (subnetRemovalContainer.endWithError == null || subnetRemovalContainer.endWithError.size() <= 0) {

            try {
                // proceed with removal from local structure
                removeOnlyFromLocalStructure();
                subnetRemovalContainer.subnetRemovalCallback.success(subnetImpl);
            } catch (DatabaseException e) {
                subnetRemovalContainer.subnetRemovalCallback.error(subnetImpl, subnetRemovalErrorResultFrom(subnetRemovalContainer), new ErrorType(ErrorType.TYPE.CANNOT_SAVE_TO_DATABASE));
            }

        } else {

                // some nodes failed to reset - report the error and keep the subnet
                subnetRemovalContainer.subnetRemovalCallback.error(subnetImpl, subnetRemovalErrorResultFrom(subnetRemovalContainer), new ErrorType(ErrorType.TYPE.UNKNOWN));
                return;
        }
    }

    /**
     * Maps jobs back to their nodes: successful jobs become the removed nodes, and failed jobs
     * become node and error pairs in the not-removed list, each keeping its job's error type.
     */
    private SubnetRemovalErrorResult subnetRemovalErrorResultFrom(final SubnetRemovalContainer subnetRemovalContainer) {
        SubnetRemovalErrorResult subnetRemovalErrorResult = new SubnetRemovalErrorResult();

        List<Pair<NodeImpl, ErrorType>> errorWithSuccess = new ArrayList<>();
        for (Pair<ConfigureNodeFactoryResetJob, ErrorType> errorPair : subnetRemovalContainer.endWithError) {
            Pair<NodeImpl, ErrorType> pairWithNodeImpl = new Pair<>(errorPair.first.getNode(), errorPair.second);
            errorWithSuccess.add(pairWithNodeImpl);
        }

        List<NodeImpl> removedNodes = new ArrayList<>();
        for (Pair<ConfigureNodeFactoryResetJob, Object> successPair : subnetRemovalContainer.endWithSuccess) {
            NodeImpl removedNodeImpl = successPair.first.getNode();
            removedNodes.add(removedNodeImpl);
        }

        subnetRemovalErrorResult.setRemovedNodes(removedNodes);
        subnetRemovalErrorResult.setNotRemovedNodes(errorWithSuccess);

        return subnetRemovalErrorResult;

    }


    private void moveActiveConnectionToEndOfArray(List<NodeImpl> nodesToFactoryReset){

        // Active proxy connection should be moved to the end of array, so we can disconnect it at the end
        Set<ProxyConnection> connections = subnetImpl.bluetoothMesh.getActiveConnections();

        // Only the first connection the set yields is considered; with several active connections,
        // the choice follows the set's iteration order.
        if (!connections.isEmpty()) {
            ProxyConnection connection = connections.iterator().next();

            NodeImpl nodeToRemove = subnetImpl.bluetoothMesh.getConnectableDeviceHelper().findNode(connection.getConnectableDevice());
            // remove returns false when the node is not in the list, so a proxy node shared with
            // another subnet is not appended. For [A, P, B] with P connected, the list becomes [A,
            // B, P].
            if (nodeToRemove != null && nodesToFactoryReset.remove(nodeToRemove)) {
                nodesToFactoryReset.add(nodeToRemove);
            }
        }
    }

    /**
     * Per-removal state shared between the job callbacks and result building; the lists start
     * empty, so an error result can be built even when no job ran.
     */
    private static class SubnetRemovalContainer {

        SubnetRemovalCallback subnetRemovalCallback;

        List<Pair<ConfigureNodeFactoryResetJob, Object>> endWithSuccess = new ArrayList<>();
        List<Pair<ConfigureNodeFactoryResetJob, ErrorType>> endWithError = new ArrayList<>();
    }

    /**
     * Filters nodes to remove - if node have more than one subnet - it shouldn't be removed
     */
    private List<NodeImpl> filterNodesToRemove() {
        // Works on a copy of the subnet's nodes. A node in subnets A and B has a subnet list of
        // size 2, so it is neither reset nor removed.
        List<NodeImpl> nodesCopy = new ArrayList<>(subnetImpl.getNodesImpl());

        List<NodeImpl> nodesToRemove = new ArrayList<>();
        for (NodeImpl NodeImpl : nodesCopy) {
            if (NodeImpl.getSubnetsImpl().size() == 1) {
                nodesToRemove.add(NodeImpl);
            }
        }

        return nodesToRemove;
    }
}
