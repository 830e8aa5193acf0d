/*
 * Removes a mesh group, either unbinding it from its nodes over the network first or going
 * straight to local removal. removeWithCallback picks the path. When the group has nodes and its
 * application key is used by no other group in the subnet, it builds one NodeControlUnbindGroupJob
 * per node and queues them as a composite job on the network's FlowControl. The composite's end
 * callback stores the per-node results and calls groupRemovalResult. groupRemovalResult either
 * reports the failed nodes or strips the group from keys, nodes, models and subnet and saves the
 * database. Each removal call keeps its own state in a GroupRemovalContainer.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.group;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.group.GroupRemovalCallback;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackKeys;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackLocalModels;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeCallback;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.CompositeJobStart;
import com.belrinor.bluetoothmesh.adk.internal.composite_job.node_control.JobsContainerNodesUnbind;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SigModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeAppKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlUnbindGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.ArrayList;
import java.util.List;

public class GroupRemovalManagement {

    /**
     * Singleton whose saveDatabase persists the data model once local removal is done.
     */
    BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();

    private final GroupImpl groupImpl;
    private final FlowControl flowControl;

    StackKeys stackKeys;
    /**
     * Created per manager. Used only to unbind the group from local models when its application
     * key is being removed.
     */
    StackLocalModels stackLocalModels;

    /**
     * The flow control comes from the group's subnet's network, so all unbind jobs go through that
     * network's queue.
     */
    GroupRemovalManagement(GroupImpl groupImpl){
        this.groupImpl = groupImpl;
        flowControl = groupImpl.getSubnetImpl().getNetworkImpl().getFlowControl();

        stackKeys = StackKeys.getInstance();
        stackLocalModels = new StackLocalModels();
    }

    public GroupImpl getGroupImpl() {
        return groupImpl;
    }


    /**
     * Holds the state of one removal call. Both result lists start empty, so a path that runs no
     * jobs reaches groupRemovalResult with no errors and ends in local removal.
     */
    private class GroupRemovalContainer {
        GroupRemovalCallback groupRemovalCallback;
        List<Pair<NodeControlUnbindGroupJob, Object>> unbindNodesEndWithSuccess = new ArrayList<>();
        List<Pair<NodeControlUnbindGroupJob, ErrorType>> unbindNodesEndWithError = new ArrayList<>();
    }

    /**
     * Ends by calling exactly one of the callback's success or error methods, either on this
     * thread or later from the flow control's composite job.
     */
    void removeWithCallback(GroupRemovalCallback groupRemovalCallback){
        GroupRemovalContainer groupRemovalContainer = new GroupRemovalContainer();
        groupRemovalContainer.groupRemovalCallback = groupRemovalCallback;

        if(groupImpl.getNodesImpl() == null || groupImpl.getNodesImpl().size()==0 ||
                groupImpl.getAppKeyImpl().isSharedBetweenGroups(groupImpl.getSubnetImpl().getGroupsImpl())){
            // group has no nodes to unbind or Application Key is shared between groups for removing group
            groupRemovalResult(groupRemovalContainer);
        }else {
            unbindNodesWith(groupRemovalContainer);
        }

    }

    /**
     * Order matters here. removeApplicationKey counts the subnet's groups while this group is
     * still among them, so it runs before removeFromSubnet. If that order were swapped, a key
     * shared with one other group would count once and be removed from the stack. The
     * DatabaseException can only come from the final save, so the in-memory removal has already
     * happened when it is thrown.
     */
    void removeOnlyFromLocalStructure() throws DatabaseException {
        removeApplicationKey();
        removeFromNodes();
        removeFromModels();
        removeFromSubnet();
        bluetoothMesh.saveDatabase();
    }

    private void removeFromNodes() {
        for (NodeImpl node : groupImpl.getNodesImpl()) {
            // This checks the node's own groups before this group is removed from them. The node
            // keeps the key if another group on the same node uses it. Example: the node has
            // groups A and B, both with key index 3, so the count is 2 and the key stays.
            if (!groupImpl.getAppKeyImpl().isSharedBetweenGroups(node.getGroupsImpl())) {
                node.getNodeSecurity().getAppKeysImpl().remove(new NodeAppKeyImpl(groupImpl.getAppKeyImpl()));
            }
            node.getGroupsImpl().remove(groupImpl);
        }
    }

    private void removeFromModels() {
        // Detaches the group from both the SIG and vendor models bound to it, so no model keeps
        // pointing to a removed group.
        for (SigModelImpl sigModel : groupImpl.getSigModelsImpl()) {
            sigModel.getGroupsImpl().remove(groupImpl);
        }
        for (VendorModelImpl vendorModel : groupImpl.getVendorModelsImpl()) {
            vendorModel.getGroupsImpl().remove(groupImpl);
        }
    }

    private void removeFromSubnet() {
        groupImpl.getSubnetImpl().removeGroup(groupImpl);
    }

    private void removeApplicationKey() {
        // The key is only unbound from local models and deleted from the stack when no other group
        // in the subnet uses the same key index. A stack failure is printed, and removal goes on
        // anyway.
        if (!groupImpl.getAppKeyImpl().isSharedBetweenGroups(groupImpl.getSubnetImpl().getGroupsImpl())) {
            stackLocalModels.unbindFromGroup(groupImpl);
            try {
                stackKeys.removeAppKey(groupImpl.getAppKey().getKeyIndex());
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    private void unbindNodesWith(final GroupRemovalContainer groupRemovalContainer) {

        final JobsContainerNodesUnbind jobsContainerNodesUnbind = jobsContainerNodesUnbind(groupRemovalContainer);

        // The composite job runs the unbind jobs. Its end callback hands both result lists to the
        // end-of-tasks callback of the container built above.
        CompositeJobStart<NodeControlUnbindGroupJob, Object, ErrorType> unbindNodesCompositeJobStart = new CompositeJobStart<>();
        unbindNodesCompositeJobStart.setCallback(new CompositeCallback<NodeControlUnbindGroupJob, Object, ErrorType>() {
            @Override
            public void callback(List<Pair<NodeControlUnbindGroupJob, Object>> endWithSuccess, List<Pair<NodeControlUnbindGroupJob, ErrorType>> endWithError) {
                jobsContainerNodesUnbind.getEndOfTasks().callback(endWithSuccess, endWithError);
            }
        });
        unbindNodesCompositeJobStart.setJobsContainer(jobsContainerNodesUnbind(groupRemovalContainer));

        // The jobs are only queued here, so the removal result comes back asynchronously.
        flowControl.enqueueJob(unbindNodesCompositeJobStart);
    }

    private JobsContainerNodesUnbind jobsContainerNodesUnbind(final GroupRemovalContainer groupRemovalContainer) {
        // Copies the node collection so the jobs are built from a snapshot taken at this moment.
        List<NodeImpl> nodes = new ArrayList<>(groupImpl.getNodesImpl());
        CompositeCallback<NodeControlUnbindGroupJob, Object, ErrorType> endOfTasks = new CompositeCallback<NodeControlUnbindGroupJob, Object, ErrorType>() {
            @Override
            public void callback(List<Pair<NodeControlUnbindGroupJob, Object>> unbindNodesEndWithSuccess, List<Pair<NodeControlUnbindGroupJob, ErrorType>> unbindNodesEndWithError) {
                groupRemovalContainer.unbindNodesEndWithSuccess = unbindNodesEndWithSuccess;
                groupRemovalContainer.unbindNodesEndWithError = unbindNodesEndWithError;
                groupRemovalResult(groupRemovalContainer);
            }
        };
        // Creates one job per node, all aimed at this group. With three nodes, three jobs run, and
        // each ends in either the success list or the error list.
        JobsContainerNodesUnbind container = new JobsContainerNodesUnbind(endOfTasks);
        List<NodeControlUnbindGroupJob> jobs = new ArrayList<>();

        for (NodeImpl node : nodes) {
            NodeControlUnbindGroupJob job = new NodeControlUnbindGroupJob();
            job.setNode(node);
            job.setGroup(groupImpl);
            jobs.add(job);
        }
        container.setJobs(jobs);
        return container;
    }

    private void groupRemovalResult(GroupRemovalContainer groupRemovalContainer) {
        // If even one node failed to unbind, the group is kept locally and the error is reported
        // with type UNKNOWN and the per-node breakdown.
        if (containErrors(groupRemovalContainer)) {
            groupRemovalContainer.groupRemovalCallback.error(groupImpl, resultForSuccess(groupRemovalContainer), new ErrorType(ErrorType.TYPE.UNKNOWN));
        } else {
            try {
                // remove group only after removal from network
                removeOnlyFromLocalStructure();
                groupRemovalContainer.groupRemovalCallback.success(groupImpl);
            } catch (DatabaseException e) {
                // Local structures were already changed before the save failed, so only
                // persistence is missing.
                groupRemovalContainer.groupRemovalCallback.error(groupImpl, resultForSuccess(groupRemovalContainer), new ErrorType(ErrorType.TYPE.CANNOT_SAVE_TO_DATABASE));
            }
        }
    }

    private boolean containErrors(GroupRemovalContainer groupRemovalContainer) {
        // A null or empty error list both count as no errors.
        return (groupRemovalContainer.unbindNodesEndWithError != null && groupRemovalContainer.unbindNodesEndWithError.size() > 0) ;
    }

    /**
     * Packs the node-level outcome: nodes that were unbound, and nodes that were not, each with
     * its error. Both lists are empty on the no-node path.
     */
    private GroupRemovalErrorResult resultForSuccess(GroupRemovalContainer groupRemovalContainer) {
        GroupRemovalErrorResult result = new GroupRemovalErrorResult();

        result.setUnboundNodes(successNodesResult(groupRemovalContainer.unbindNodesEndWithSuccess));
        result.setNotUnboundNodes(errorNodesResult(groupRemovalContainer.unbindNodesEndWithError));

        return result;
    }

    private List<NodeImpl> successNodesResult(List<Pair<NodeControlUnbindGroupJob, Object>> unbindNodesEndWithSuccess) {
        List<NodeImpl> nodes = new ArrayList<>();
        for (Pair<NodeControlUnbindGroupJob, Object> job : unbindNodesEndWithSuccess) {
            // Each pair's first element is the job, and its node is the one that was unbound.
            nodes.add(job.first.getNode());
        }
        return nodes;
    }

    private List<Pair<NodeImpl,ErrorType>> errorNodesResult(List<Pair<NodeControlUnbindGroupJob, ErrorType>> unbindNodesEndWithError) {
        List<Pair<NodeImpl,ErrorType>> nodesPairs = new ArrayList<>();
        for (Pair<NodeControlUnbindGroupJob, ErrorType> errorJob : unbindNodesEndWithError) {
            // Pairs each failed job's node with the ErrorType the composite reported for it.
            nodesPairs.add(new Pair<NodeImpl,ErrorType>(errorJob.first.getNode(),errorJob.second));
        }
        return nodesPairs;
    }

}
